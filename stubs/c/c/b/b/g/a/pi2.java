// Plain stand-in for the Google Mobile Ads SDK class used by the app (no network).
package c.c.b.b.g.a;

import c.c.b.b.a.c_2;

public class pi2 {

    public final c_2 a;

    public pi2(c_2 listener) {
        a = listener;
    }
}
