// Plain stand-in for the Google Mobile Ads SDK class used by the app (no network).
package c.c.b.b.a;

import android.content.Context;
import android.view.View;

public class h_2 extends View {

    private f_2 adSize;
    private String adUnitId;

    public h_2(Context context) {
        super(context);
    }

    public void setAdSize(f_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Empty here: no ad is requested, unlike the SDK.
     */
    public void a(e_2 request) {
    }
}
