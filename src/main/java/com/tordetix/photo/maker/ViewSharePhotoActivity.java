/*
 * Shows the photo like ViewPhotoActivity and adds a share action to the toolbar menu. onCreate
 * adds the banner, styles the toolbar, stores a tinted share icon in shareIcon and decodes the
 * photo at 1024 × 1024. onCreateOptionsMenu reuses the menu_crop item of the ucrop menu as the
 * share button with that icon, so shareIcon must be set in onCreate first; onPrepareOptionsMenu
 * shows that item and hides menu_loader. A tap shows an interstitial ad and opens the system share
 * chooser from that manager's close callback.
 */
package com.tordetix.photo.maker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import c.c.b.b.a.e_2;
import c.c.b.b.a.f_2;
import c.c.b.b.a.h_2;

import app.ads.PermissionActivity;
import app.ads.InterstitialAdManager;
import app.ads.InterstitialManager;
import app.utils.ImageUtils;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;

public class ViewSharePhotoActivity extends PermissionActivity {

    public String photoPath;
    public ImageView photoView;

    public int toolbarColor;
    public int toolbarWidgetColor;
    public String toolbarTitle;
    /**
     * Share icon tinted with toolbarWidgetColor; it is null until onCreate runs and is read in
     * onCreateOptionsMenu.
     */
    public Drawable shareIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_viewsharephoto);

        RelativeLayout GadView = findViewById(R.id.GadView);
        // Same provider rule as ViewPhotoActivity: "0" selects the Google banner (banner id),
        // anything else a 50 dp com.facebook.ads banner; an empty mediaItems shows none.
        if (!MainActivity.mediaItems.isEmpty() && MainActivity.mediaItems.get(0).adsStatus.equalsIgnoreCase("0")) {
            h_2 mAdView = new h_2(ViewSharePhotoActivity.this);
            mAdView.setAdSize(f_2.f);
            mAdView.setAdUnitId(MainActivity.mediaItems.get(0).banner);
            mAdView.a(new e_2.a_2().a());
            GadView.addView(mAdView);
        } else if (!MainActivity.mediaItems.isEmpty()) {
            AdView adView = new AdView(this, MainActivity.mediaItems.get(0).fbBanner, AdSize.BANNER_HEIGHT_50);
            GadView.addView(adView);
            adView.loadAd();
        }

        Intent intent = getIntent();

        toolbarColor = intent.getIntExtra("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(this, R.color.colorPrimary));

        toolbarWidgetColor = intent.getIntExtra("com.yalantis.ucrop.UcropToolbarWidgetColor", ContextCompat.getColor(this, R.color.white));
        toolbarTitle = intent.getStringExtra("com.yalantis.ucrop.UcropToolbarTitleText");
        // A null or empty title extra falls back to the viewphoto string.
        toolbarTitle = !TextUtils.isEmpty(toolbarTitle) ? toolbarTitle : getResources().getString(R.string.viewphoto);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(toolbarColor);
        toolbar.setTitleTextColor(toolbarWidgetColor);

        final TextView toolbarTitleTextView = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitleTextView.setTextColor(toolbarWidgetColor);
        toolbarTitleTextView.setText(toolbarTitle);
        toolbarTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font1.ttf"));

        // Color buttons inside the Toolbar
        Drawable stateButtonDrawable = ContextCompat.getDrawable(this, R.drawable.ucrop_ic_cross).mutate();
        stateButtonDrawable.setColorFilter(toolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(stateButtonDrawable);

        getDelegate().setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        shareIcon = ContextCompat.getDrawable(this, R.drawable.ucrop_ic_share);
        // mutate() runs before the color filter, so the tint stays on this drawable and does not
        // reach other users of ucrop_ic_share.
        shareIcon.mutate();
        shareIcon.setColorFilter(toolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);




        // Requires a data Uri on the intent; the photo is read from that Uri's path.
        File file = new File(intent.getData().getPath());
        photoPath = file.getAbsolutePath();

        photoView = findViewById(R.id.ivphoto);

        int[] imageSize = {1024, 1024};
        Bitmap bitmap1 = ImageUtils.decodeBitmap(imageSize, photoPath);

        photoView.setImageBitmap(bitmap1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.menu_crop) {
            try {
                // Like the banner, the interstitial manager is picked by the first media item's
                // adsStatus.
                if (!MainActivity.mediaItems.isEmpty() && MainActivity.mediaItems.get(0).adsStatus.equalsIgnoreCase("0")) {
                    InterstitialAdManager.getInstance().showAd(new InterstitialAdManager.AdClosedListener() {
                        @Override
                        public void onAdClosed() {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/*");
                            // The photo is attached as a content Uri from FileProvider, using the
                            // authority in R.string.provider.
                            share.putExtra(
                                    Intent.EXTRA_STREAM,
                                    FileProvider.getUriForFile(ViewSharePhotoActivity.this,
                                            getResources().getString(R.string.provider),
                                            new File(photoPath))
                            );
                            Intent chooser = Intent.createChooser(share, "Share");
                            // FLAG_ACTIVITY_NEW_TASK is added to the chooser intent, the same way
                            // as the "more" share on the save screen.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(chooser);
                        }
                    });
                } else {
                    // This branch mirrors the one above, with a different manager and listener
                    // type but the same share intent.
                    InterstitialManager.getInstance().showAd(new InterstitialManager.AdDismissListener() {
                        @Override
                        public void onDismissed() {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/*");
                            share.putExtra(
                                    Intent.EXTRA_STREAM,
                                    FileProvider.getUriForFile(ViewSharePhotoActivity.this,
                                            getResources().getString(R.string.provider),
                                            new File(photoPath))
                            );
                            Intent chooser = Intent.createChooser(share, "Share");
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(chooser);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("PrivateResource")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The ucrop menu is inflated only for its menu_crop and menu_loader items, and its crop
        // item is re-skinned here.
        getMenuInflater().inflate(R.menu.ucrop_menu_activity, menu);

        MenuItem menuItemCrop = menu.findItem(R.id.menu_crop);
        menuItemCrop.setIcon(shareIcon);

        // Returning true makes the menu display.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The share item is always visible, and the loader item is always hidden.
        menu.findItem(R.id.menu_crop).setVisible(true);
        menu.findItem(R.id.menu_loader).setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }
}
