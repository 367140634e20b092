/*
 * Both methods ask the view for its window position in a fresh two-int array and return one half
 * of it: x from index 0, y from index 1.
 */
package app.ads.views;

import android.view.View;

/**
 * Where a view sits in its window, so a window touch minus the offset is in the view's
 * coordinates.
 */
public class LayoutUtils {

    public static int getOffsetX(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[0];
    }

    public static int getOffsetY(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }
}
