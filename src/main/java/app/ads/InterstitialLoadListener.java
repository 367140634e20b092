package app.ads;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class InterstitialLoadListener implements InterstitialAdListener {

    // keep track of the InterstitialManager
    public final InterstitialManager manager;

    public InterstitialLoadListener(InterstitialManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Interstitial displayed callback
        Log.e("FbInterAds", "Interstitial ad displayed.");
    }

    /**
     * The dismiss listener runs before the reload, and it stays set afterwards until showAd
     * replaces it.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Interstitial dismissed callback
        // when the user closes the interstitial, notify the listener

        if (manager.dismissListener != null)
            manager.dismissListener.onDismissed();

        // reload the ad so it can be shown again
        manager.ad.loadAd();
        Log.e("FbInterAds", "Interstitial ad dismissed.");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // retry loading once after a failure
        String retryMessage="true no more load";
        // loadFailed allows one retry per show cycle; showAd resets it. The retry reloads
        // manager.ad, not the ad argument.
        if(!manager.loadFailed){
            manager.loadFailed = true;
            retryMessage = "false one time load";
            manager.ad.loadAd();
        }
        // Logs whether this error triggered the retry.
        Log.e("interstitialAd", retryMessage);
        // Ad error callback
        Log.e("FbInterAds", "Interstitial ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Interstitial ad is loaded and ready to be displayed
        Log.d("FbInterAds", "Interstitial ad is loaded and ready to be displayed!");

    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
        Log.d("FbInterAds", "Interstitial ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
        Log.d("FbInterAds", "Interstitial ad impression logged!");
    }
}
