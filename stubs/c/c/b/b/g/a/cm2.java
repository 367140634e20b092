// Plain stand-in for the Google Mobile Ads SDK class used by the app (no network).
package c.c.b.b.g.a;

import android.content.Context;

public class cm2 {

    public cm2(am2 settingManager, Context context) {
    }
}
