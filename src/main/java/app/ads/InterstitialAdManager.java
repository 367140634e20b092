/*
 * Wraps a shared l object that is set from outside through the public ad field. loadAd does
 * nothing while ad is null and starts a request only when both the remote t() check and ad.a()
 * come back false. showAd calls ad.f() when ad.a() is true and otherwise invokes the listener at
 * once, so callers continue either way.
 */
package app.ads;

import android.os.RemoteException;
import android.util.Log;

import c.c.b.b.a.e_2;
import c.c.b.b.a.l;
import c.c.b.b.g.a.bm2;
import c.c.b.b.g.a.ik2;

public class InterstitialAdManager {

    public static InterstitialAdManager instance = null;

    public boolean shown = false;
    public l ad;
    public AdClosedListener listener;

    public void loadAd() {
        if (ad != null) {
            bm2 adImpl = ad.a;
            boolean loading = false;
            try {
                ik2 remote = adImpl.e;
                if (remote != null) {
                    loading = remote.t();
                }
            } catch (RemoteException e) {
                c.c.b.b.d.k.b2("#007 Could not call remote method.", e);
            }
            // Request a new ad only when none is loading or already loaded
            if (!loading && !ad.a()) {
                e_2 adRequest = new e_2.a_2().a();
                this.ad.a.b(adRequest.a);
                Log.e("interstitialAd", "is loding");
            }
        }
    }

    public void showAd(AdClosedListener listener) {
        if (ad != null && ad.a()) {
            shown = false;
            this.listener = listener;
            ad.f();
        } else {
            // listener must be non-null here because it is called directly.
            listener.onAdClosed();
        }
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public interface AdClosedListener {
        void onAdClosed();
    }

}
