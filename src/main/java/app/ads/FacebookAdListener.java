/*
 * Renders a native ad into MainActivity once it loads, and logs the ad's other callbacks.
 * onAdLoaded works through state it shares with the activity. It reads activity.nativeAd, inflates
 * a banner layout into activity.nativeAdContainer and stores it in activity.bannerContainer. It
 * then fills the options, text and media views and registers the banner for clicks. The activity
 * must set nativeAd to the requested ad and create nativeAdContainer before the load callback
 * arrives.
 */
package app.ads;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.tordetix.photo.maker.MainActivity;
import com.tordetix.photo.maker.R;

import java.util.ArrayList;
import java.util.List;

public class FacebookAdListener implements NativeAdListener {
    public final MainActivity activity;

    public FacebookAdListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Only logs, so the container is left untouched and no ad view appears for this request.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        // Native ad failed to load
        Log.e("FacebookNativeAd: ", "Native ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        NativeAd nativeAd = activity.nativeAd;
        // Drops callbacks for any ad other than the one the activity holds now, such as an earlier
        // request whose object was later replaced in activity.nativeAd.
        if (nativeAd == null || nativeAd != ad) {
            return;
        }

        // Clears any earlier view registration of this ad before the new banner is registered at
        // the end of the method.
        nativeAd.unregisterView();

        // Inflate the ad layout into the native ad container.
        LayoutInflater inflater = LayoutInflater.from(activity);
        // attachToRoot is false, so the inflated root only takes its layout params from the
        // container, and it is attached on the next line.
        activity.bannerContainer = (LinearLayout) inflater.inflate(R.layout.ad_native_fb, activity.nativeAdContainer, false);
        activity.nativeAdContainer.addView(activity.bannerContainer);

        // Add the ad options view.
        LinearLayout adChoicesContainer = activity.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, activity.nativeAdContainer);
        // Clearing first keeps a single options view if this callback runs again. The choices
        // container is looked up through the whole activity, so it is found only once the banner
        // is attached.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView adIcon = activity.bannerContainer.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = activity.bannerContainer.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = activity.bannerContainer.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = activity.bannerContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = activity.bannerContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = activity.bannerContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = activity.bannerContainer.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE, so the button keeps its space in the layout when the ad has
        // no call to action; its text is set either way.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and call-to-action react to clicks, while the two MediaView arguments
        // receive the ad's media and icon.
        nativeAd.registerViewForInteraction(
                activity.bannerContainer,
                nativeAdMedia,
                adIcon,
                clickableViews);

        // Ad is loaded and ready to be displayed
        Log.d("FacebookNativeAd: ", "Native ad is loaded and ready to be displayed!");
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Native ad clicked
        Log.d("FacebookNativeAd: ", "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Native ad impression
        Log.d("FacebookNativeAd: ", "Native ad impression logged!");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        // Native ad finished downloading all assets
        Log.e("FacebookNativeAd: ", "Native ad finished downloading all assets.");
    }
}
