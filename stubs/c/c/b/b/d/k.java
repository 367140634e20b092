// Plain stand-in for the Google Mobile Ads SDK class used by the app (no network).
package c.c.b.b.d;

import android.util.Log;

public class k {

    private static final String TAG = "Ads";

    public static void Y1(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void U1(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void b2(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void h2(String message) {
        Log.i(TAG, message);
    }
}
