// Plain stand-in for the Google Mobile Ads SDK class used by the app (no network).
package c.c.b.b.g.a;

import c.c.b.b.a.r.a_2;

public class i5 {

    public final a_2 a;

    public i5(a_2 callback) {
        a = callback;
    }
}
