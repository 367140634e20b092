// Plain stand-in for the Facebook Audience Network class used by the app (no network).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Empty: requests no ad.
     */
    public void loadAd() {
    }
}
