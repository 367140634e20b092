// Plain stand-in for the Google Mobile Ads SDK class used by the app (no network).
package c.c.b.b.g.a;

import android.content.Context;
import android.os.Bundle;

import c.c.b.b.a.c_2;

public class bm2 {

    public final ik2 e = new ik2();
    public String adUnitId;
    public c_2 listener;
    public boolean loaded;

    public bm2(Context context) {
    }

    /**
     * Succeeds at once and calls F before returning; the SDK loads asynchronously.
     */
    public void b(Bundle request) {
        loaded = true;
        if (listener != null) {
            listener.F();
        }
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.k();
        }
    }
}
