/*
 * Subclass of c_2 that logs the int passed to u with a failure message; the activity argument is
 * not kept.
 */
package app.ads;

import android.util.Log;

import c.c.b.b.a.c_2;

import com.tordetix.photo.maker.MainActivity;

public class GoogleNativeAdListener extends c_2 {

    public GoogleNativeAdListener(MainActivity activity) {
    }

    @Override
    public void u(int i) {
        Log.e("Google Native Ad Fail", "onUnifiedNativeAdFail: " + i);
    }
}
