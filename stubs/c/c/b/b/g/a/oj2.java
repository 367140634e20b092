// Plain stand-in for the Google Mobile Ads SDK class used by the app (no network).
package c.c.b.b.g.a;

import android.content.Context;

public class oj2 {

    public oj2(fj2 client, Context context, String adUnitId, gb adapterCreator) {
    }

    public ak2 b(Context context, boolean unused) {
        return new ak2();
    }
}
