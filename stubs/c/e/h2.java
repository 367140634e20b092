// Stands in for OneSignal's logging class.
package c.e;

import android.util.Log;

public class h2 {

    public enum k {
        ERROR(Log.ERROR),
        WARN(Log.WARN),
        INFO(Log.INFO),
        DEBUG(Log.DEBUG);

        final int priority;

        k(int priority) {
            this.priority = priority;
        }
    }

    /**
     * Logs every level; OneSignal drops those below its logcat level.
     */
    public static void a(k level, String message, Throwable throwable) {
        Log.println(level.priority, "OneSignal", throwable == null ? message : message + "\n" + Log.getStackTraceString(throwable));
    }
}
