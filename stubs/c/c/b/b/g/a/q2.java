// Plain stand-in for the Google Mobile Ads SDK class used by the app (no network).
package c.c.b.b.g.a;

import c.c.b.b.a.u.c_2;

public class q2 {

    public final c_2 a;

    public q2(c_2 options) {
        a = options;
    }
}
