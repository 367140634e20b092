package app.ads;

import com.facebook.ads.InterstitialAd;

public class InterstitialManager {

    public static InterstitialManager instance;

    // the facebook interstitial ad
    public InterstitialAd ad;

    // a listener for when the interstitial is dismissed
    public AdDismissListener dismissListener;
    public boolean loadFailed=false;

    public static InterstitialManager getInstance() {
        if (instance == null)
            instance = new InterstitialManager();

        return instance;
    }

    // when trying to show the ad, pass in a listener
    public void showAd(AdDismissListener listener) {
        // only show the ad if it had been successfully created and loaded
        if (ad != null && ad.isAdLoaded()) {
            // an invalidated ad is not shown
            if (ad.isAdInvalidated()) {

                // Every path calls listener, so it must be non-null; an invalidated ad is skipped
                // but the caller still moves on.
                listener.onDismissed();
            return;
            }
            // Resets the one-retry budget that InterstitialLoadListener uses on the next failure.
            loadFailed=false;
            dismissListener = listener;
            ad.show();
        } else {
            // otherwise assume the ad has already displayed
            listener.onDismissed();
        }
    }

    // called when the ad is dismissed or cannot be shown
    public interface AdDismissListener {
        void onDismissed();
    }
}
