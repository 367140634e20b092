package app.ads;

import android.util.Log;

public class GoogleInterstitialCallback extends c.c.b.b.a.c_2 {

    // keep track of the InterstitialAdManager
    public final InterstitialAdManager wrapper;

    public GoogleInterstitialCallback(InterstitialAdManager wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void F() {
        Log.e("interstitialAd", "is onAdLoaded");
    }

    @Override
    public void u(int i) {
        // retry loading once after a failure
        String retryMessage="true no more load";
        Log.e("interstitialAd", "is onAdFailedToLoad");
        // shown works as a one-retry flag here; once it is true, further failures are only logged.
        if(!wrapper.shown) {
            wrapper.shown=true;
            retryMessage="false one time load";
            wrapper.loadAd();
        }
        Log.e("interstitialAd", retryMessage);
    }

    /**
     * The closed listener runs before the next ad is requested, so navigation does not wait on the
     * reload.
     */
    @Override
    public void k() {
        Log.e("interstitialAd", "is onAdClosed");
        // notify the listener if one is set
        if (wrapper.listener != null) wrapper.listener.onAdClosed();

        // load the next interstitial
        wrapper.loadAd();
    }

}
