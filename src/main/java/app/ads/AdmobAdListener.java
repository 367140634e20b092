/*
 * Logs at error level the int that arrives in u, with a fixed message prefix. The constructor's
 * activity argument is dropped.
 */
package app.ads;

import android.util.Log;

import com.tordetix.photo.maker.CreationActivity;

public class AdmobAdListener extends c.c.b.b.a.c_2 {

    public AdmobAdListener(CreationActivity activity) {}

    /**
     * Only failures are handled; i1 is logged with the failure message.
     */
    @Override
    public void u(int i1) {
        Log.e("Google Native Ad Fail", "onUnifiedNativeAdFail: " + i1);
    }
}
