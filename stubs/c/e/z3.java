// Stands in for OneSignal's view utils: dp to px.
package c.e;

import android.content.Context;

public class z3 {

    public static int b(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
