// Plain stand-in for the Google Mobile Ads SDK class used by the app (no network).
package c.c.b.b.a;

import android.content.Context;

import c.c.b.b.g.a.bm2;

public class l {

    public final bm2 a;

    public l(Context context) {
        a = new bm2(context);
    }

    public void d(String adUnitId) {
        a.adUnitId = adUnitId;
    }

    public void c(c_2 listener) {
        a.listener = listener;
    }

    public boolean a() {
        return a.loaded;
    }

    public void f() {
        a.show();
    }
}
