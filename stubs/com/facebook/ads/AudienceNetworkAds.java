// Plain stand-in for the Facebook Audience Network class used by the app (no network).
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /**
     * Empty: initializes nothing.
     */
    public static void initialize(Context context) {
    }
}
