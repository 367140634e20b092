// Plain stand-in for the Google Mobile Ads SDK class used by the app (no network).
package c.c.b.b.a.u;

import c.c.b.b.a.s;

public class c_2 {

    public final s videoOptions;

    c_2(s videoOptions) {
        this.videoOptions = videoOptions;
    }

    public static class a_2 {

        public s d;

        public c_2 a() {
            return new c_2(d);
        }
    }
}
