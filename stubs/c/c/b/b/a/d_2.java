// Plain stand-in for the Google Mobile Ads SDK class used by the app (no network).
package c.c.b.b.a;

import android.content.Context;

import c.c.b.b.g.a.ak2;

public class d_2 {

    private final ak2 loader;

    public d_2(Context context, ak2 loader) {
        this.loader = loader;
    }

    /**
     * Reports success at once on the calling thread; the SDK loads asynchronously.
     */
    public void a(e_2 request) {
        if (loader.loadedCallback != null) {
            loader.loadedCallback.a.a();
        }
        if (loader.adListener != null) {
            loader.adListener.a.F();
        }
    }
}
