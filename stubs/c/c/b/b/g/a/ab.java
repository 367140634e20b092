// Plain stand-in for the Google Mobile Ads SDK class used by the app (no network).
package c.c.b.b.g.a;

import android.content.Context;

public class ab {

    public static ab b;

    public void a(Context context, String appId) {
    }
}
