// Plain stand-in for the Facebook Audience Network class used by the app (no network).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {

    public NativeAd(Context context, String placementId) {
    }

    public LoadAdConfig<NativeAdListener> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }

    public void loadAd(LoadAdConfig<NativeAdListener> config) {
        // Reports loaded at once; onMediaDownloaded is never called.
        if (config.listener != null) {
            config.listener.onAdLoaded(this);
        }
    }

    public String getAdvertiserName() {
        return "";
    }

    public String getAdBodyText() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    public String getSponsoredTranslation() {
        return "";
    }

    public boolean hasCallToAction() {
        return false;
    }

    public void unregisterView() {
    }

    /**
     * Registers nothing, so the views get no click handling.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIcon, List<View> clickableViews) {
    }
}
