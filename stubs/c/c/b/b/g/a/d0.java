// Plain stand-in for the Google Mobile Ads SDK class used by the app (no network).
package c.c.b.b.g.a;

import android.content.Context;

public class d0 {

    public static final String G2 = "initialization_enabled";

    public static void a(Context context) {
    }
}
