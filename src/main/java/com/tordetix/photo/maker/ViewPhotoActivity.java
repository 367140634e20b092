/*
 * Shows the photo whose path is the launching intent's data path, decoded at 1024 × 1024 into
 * ivphoto. The toolbar is styled from the same ucrop-named extras as the save screen, with the
 * viewphoto string as the fallback title. A banner is added to GadView, and its provider and id
 * come from the first entry of MainActivity.mediaItems. Both the back key and the toolbar's home
 * cross finish the activity.
 */
package com.tordetix.photo.maker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import c.c.b.b.a.e_2;
import c.c.b.b.a.f_2;
import c.c.b.b.a.h_2;

import app.ads.PermissionActivity;
import app.utils.ImageUtils;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;

public class ViewPhotoActivity extends PermissionActivity {

    public String photoPath;
    public ImageView photoView;

    public int toolbarColor;
    public int toolbarWidgetColor;
    public String toolbarTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_viewphoto);

        Intent intent = getIntent();

        // Missing extras fall back to colorPrimary for the background and white for the title and
        // icon.
        toolbarColor = intent.getIntExtra("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(this, R.color.colorPrimary));

        toolbarWidgetColor = intent.getIntExtra("com.yalantis.ucrop.UcropToolbarWidgetColor", ContextCompat.getColor(this, R.color.white));
        toolbarTitle = intent.getStringExtra("com.yalantis.ucrop.UcropToolbarTitleText");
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
        // The drawable is mutated before tinting, so other users of ucrop_ic_cross keep their own
        // color.
        stateButtonDrawable.setColorFilter(toolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(stateButtonDrawable);

        getDelegate().setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is drawn by the custom toolbar_title view, so the action bar's built-in
            // title is hidden.
            actionBar.setDisplayShowTitleEnabled(false);
        }

        RelativeLayout GadView = findViewById(R.id.GadView);
        // Only the first media item decides the provider; an empty mediaItems shows no banner. "0"
        // selects the Google banner (banner id); anything else selects a 50 dp com.facebook.ads
        // banner.
        if(!MainActivity.mediaItems.isEmpty() && MainActivity.mediaItems.get(0).adsStatus.equalsIgnoreCase("0")){
            h_2 mAdView = new h_2(this);
            mAdView.setAdSize(f_2.f);
            mAdView.setAdUnitId(MainActivity.mediaItems.get(0).banner);
            mAdView.a(new e_2.a_2().a());
            GadView.addView(mAdView);
        }else if (!MainActivity.mediaItems.isEmpty()) {
            AdView adView = new AdView(this, MainActivity.mediaItems.get(0).fbBanner, AdSize.BANNER_HEIGHT_50);
            GadView.addView(adView);
            adView.loadAd();
        }

        // Requires a data Uri. SaveActivity passes Uri.parse of an absolute path, and getPath()
        // here returns that same path.
        File file = new File(intent.getData().getPath());
        photoPath = file.getAbsolutePath();

        photoView = findViewById(R.id.ivphoto);

        int[] imageSize = {1024, 1024};
        Bitmap bitmap1 = ImageUtils.decodeBitmap(imageSize, photoPath);
        photoView.setImageBitmap(bitmap1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity is finished on back, and the key is still passed to the superclass, whose
        // result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home cross closes the viewer instead of navigating up.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
