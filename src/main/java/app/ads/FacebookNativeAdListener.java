/*
 * Fills the creation screen's native-ad slot with a Facebook Audience Network native ad once it
 * loads. onAdLoaded first checks that the loaded ad is the one held in activity.nativeAd. It then
 * inflates ad_native_fb into nativeAdContainer, keeps it as bannerAdContainer, adds the AdChoices
 * view, copies the ad's text into the layout and registers views for clicks. The activity must
 * assign nativeAd before loading it. The other callbacks only log.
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
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.tordetix.photo.maker.CreationActivity;
import com.tordetix.photo.maker.R;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeAdListener implements NativeAdListener {

    // keep track of the activity
    public final CreationActivity activity;

    public FacebookNativeAdListener(CreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {

        // A callback from an earlier ad, or one arriving after nativeAd was cleared, returns
        // without touching any views.
        if (activity.nativeAd == null || activity.nativeAd != ad) {
            // Ignore ads other than the current one
            return;
        }
        // Unregister last ad
        activity.nativeAd.unregisterView();



        // Set up the ad view from NativeAdLayout
        LayoutInflater inflater = LayoutInflater.from(activity);
        // attachToRoot is false so the parent's layout params apply, while the explicit addView
        // below does the attaching.
        activity.bannerAdContainer = (LinearLayout) inflater.inflate(R.layout.ad_native_fb, activity.nativeAdContainer, false);
        activity.nativeAdContainer.addView(activity.bannerAdContainer);


        // Attach the AdChoices icon
        LinearLayout adChoicesContainer = activity.findViewById(R.id.ad_choices_container);
        // The lookup above runs after the addView, so ids from the inflated ad layout can be found
        // through the activity.
        AdOptionsView adOptionsView = new AdOptionsView(activity, activity.nativeAd, activity.nativeAdContainer);
        // Cleared first so repeated loads leave one AdChoices icon, which goes in at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = activity.bannerAdContainer.findViewById(R.id.native_ad_icon);
        // Lookups go through bannerAdContainer, so only views inside the inflated ad layout are
        // matched.
        TextView nativeAdTitle = activity.bannerAdContainer.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = activity.bannerAdContainer.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = activity.bannerAdContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = activity.bannerAdContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = activity.bannerAdContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = activity.bannerAdContainer.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(activity.nativeAd.getAdvertiserName());
        nativeAdBody.setText(activity.nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(activity.nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action; the text is set either way.
        nativeAdCallToAction.setVisibility(activity.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(activity.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(activity.nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button take clicks; body, social context and sponsored label are
        // left out, and media and icon are passed separately below.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);


        // Registering the Native Ad to the declared view and the
        // views which are clickable.
        activity.nativeAd.registerViewForInteraction(activity.bannerAdContainer, nativeAdMedia, nativeAdIcon, clickableViews);

        Log.d("FacebookNativeAd: ", "Native ad is loaded and ready to be displayed!");
    }

    /**
     * Logged only; the views were already filled in onAdLoaded.
     */
    @Override
    public void onMediaDownloaded(Ad ad) {

        // Native ad finished downloading all assets
        Log.e("FacebookNativeAd: ", "Native ad finished downloading all assets.");
    }

    /**
     * Failures are only logged; the slot stays empty and no retry is made here.
     */
    @Override
    public void onError(Ad ad, AdError adError) {

        // Native ad failed to load
        Log.e("FacebookNativeAd: ", "Native ad failed to load: " + adError.getErrorMessage());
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
}
