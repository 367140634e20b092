/*
 * Plain holder for ad settings as public string fields; toString prints them all under
 * underscore-style keys for logging.
 */
package app.ads;

public class AdConfig {

    public String fbBanner;
    public String glNativeKey;
    public String adsStatus;
    public String nativeAd;
    public String banner;
    public String gAppId;
    public String fbInterstitial;
    public String interstitial;

    @Override
    public String toString()
    {
        // nativeAd prints under the key native, and version is always printed as the literal null
        // because no field holds it.
        return "ClassPojo [fb_banner = "+ fbBanner +", gl_native_key = "+ glNativeKey +", ads_status = "+ adsStatus +", native = "+ nativeAd +", banner = "+ banner +", g_app_id = "+ gAppId +", version = null, interstrial = "+ interstitial +", fb_interstrial = "+fbInterstitial+"]";
    }
}
