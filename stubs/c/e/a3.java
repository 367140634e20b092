// Stands in for OneSignal's prefs helper: reads booleans from the app's SharedPreferences.
package c.e;

import android.content.Context;

public class a3 {
    /** The prefs file name. */
    public static String a = "OneSignal";
    /** The app context the prefs are read from; its user sets it (unset: b returns the default). */
    public static Context context;

    public static boolean b(String prefsName, String key, boolean def) {
        if (context == null) {
            return def;
        }
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, def);
    }
}
