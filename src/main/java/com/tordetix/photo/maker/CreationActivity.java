/*
 * Shows the user's saved images from any folder named PIPFrames in a grid, newest first, along
 * with one native ad. onCreate does all the work in order: it picks and starts loading an ad from
 * the first MainActivity.mediaItems entry, styles the toolbar from intent extras, queries
 * MediaStore for the image paths, then shows either the grid or a no-photo image. Tapping a grid
 * cell opens ViewSharePhotoActivity with that image's path as the intent data. The back key and
 * the toolbar's home item both finish the activity.
 */
package com.tordetix.photo.maker;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.ads.CreationAdCallback;
import app.ads.FacebookNativeAdListener;
import app.ads.AdmobAdListener;
import app.ads.PermissionActivity;
import app.ads.adapters.ImageGridAdapter;

import c.c.b.b.a.s;
import c.c.b.b.a.u.c_2;
import c.c.b.b.a.u.j_2;
import c.c.b.b.a.y.b.o0;
import c.c.b.b.d.k;
import c.c.b.b.g.a.ak2;
import c.c.b.b.g.a.fj2;
import c.c.b.b.g.a.gb;
import c.c.b.b.g.a.i5;
import c.c.b.b.g.a.oj2;
import c.c.b.b.g.a.pi2;
import c.c.b.b.g.a.q2;
import c.c.b.b.g.a.sj2;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;

public class CreationActivity extends PermissionActivity {
    public LinearLayout bannerAdContainer;
    /**
     * Made visible only when the Google ad path is taken.
     */
    public LinearLayout adsContainer;
    /**
     * Hidden on the Google ad path so that only one ad slot shows.
     */
    public NativeAdLayout nativeAdContainer;
    /**
     * Read from intent extras in onCreate; widgetColor tints the title text and the cross
     * navigation icon.
     */
    public int toolbarColor, widgetColor;
    public String titleText;
    /**
     * Filled once in onCreate in the same newest-first order as the grid adapter, so a grid
     * position indexes straight into this list.
     */
    public ArrayList<String> imagePaths;
    public j_2 adOptions;

    /**
     * Assigned only on the Audience Network path and stays null otherwise.
     */
    public NativeAd nativeAd;
    public ImageView noPhotoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);
        adsContainer = findViewById(R.id.rel_ads_container);
        nativeAdContainer = findViewById(R.id.native_ad_container);

        // Only the first entry of MainActivity.mediaItems decides the ad network; with no ad config
        // (an empty list) no ad is loaded. An adsStatus of "0" (case-insensitive) loads a Google native ad
        // into rel_ads_container; any other value loads an Audience Network ad using nativeAd.
        if (!MainActivity.mediaItems.isEmpty() && MainActivity.mediaItems.get(0).adsStatus.equalsIgnoreCase("0")){
            // Swap the ad containers so the Google ad has the visible slot.
            nativeAdContainer.setVisibility(View.GONE);
            adsContainer.setVisibility(View.VISIBLE);

            // Build the native ad loader for the configured ad unit
            String adUnitId = MainActivity.mediaItems.get(0).glNativeKey;
            o0.k(this, "context cannot be null");
            fj2 clientFactory = sj2.j.b;
            gb adapterCreator = new gb();
            ak2 loaderBuilder = (ak2) new oj2(clientFactory, this, adUnitId, adapterCreator).b(this, false);
            CreationAdCallback loadedListener = new CreationAdCallback(this);
            // Each configuration call below catches its RemoteException and only logs it, so the
            // later steps still run after one of them fails.
            try {
                loaderBuilder.F1(new i5(loadedListener));
            } catch (RemoteException e) {
                k.Y1("Failed to add google native ad listener", e);
            }
            s videoOptions = new s.a_2().a();
            c_2.a_2 nativeOptionsBuilder = new c_2.a_2();
            nativeOptionsBuilder.d = videoOptions;
            c_2 nativeOptions = nativeOptionsBuilder.a();
            try {
                loaderBuilder.S2(new q2(nativeOptions));
            } catch (RemoteException e) {
                k.Y1("Failed to specify native ad options", e);
            }
            AdmobAdListener adListener = new AdmobAdListener(this);
            try {
                loaderBuilder.C1(new pi2(adListener));
            } catch (RemoteException e) {
                k.Y1("Failed to set AdListener.", e);
            }
            c.c.b.b.a.d_2 adLoader;
            try {
                adLoader = new c.c.b.b.a.d_2(this, loaderBuilder.J2());
            } catch (RemoteException e) {
                k.U1("Failed to build AdLoader.", e);
                adLoader = null;
            }
            adLoader.a(new c.c.b.b.a.e_2.a_2().a());
        }else if (!MainActivity.mediaItems.isEmpty()) {
            // Logs the same placement id that the next line passes to NativeAd.
            Log.e("fb_native_in", "nativeFbAd: " + MainActivity.mediaItems.get(0).nativeAd);

            nativeAd = new NativeAd(CreationActivity.this, MainActivity.mediaItems.get(0).nativeAd);
            NativeAdListener nativeAdListener = new FacebookNativeAdListener(CreationActivity.this);
            // The listener is attached through the load config, and the result arrives later
            // through that listener rather than from this call.
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());

        }




        Intent intent = getIntent();
        // The extras use uCrop-style keys; without them the toolbar falls back to colorPrimary
        // with white widgets.
        toolbarColor = intent.getIntExtra("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(this, R.color.colorPrimary));
        widgetColor = intent.getIntExtra("com.yalantis.ucrop.UcropToolbarWidgetColor", ContextCompat.getColor(this, R.color.white));
        titleText = intent.getStringExtra("com.yalantis.ucrop.UcropToolbarTitleText");
        // A missing or empty title extra falls back to the mycreation string.
        titleText = !TextUtils.isEmpty(titleText) ? titleText : getResources().getString(R.string.mycreation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(toolbarColor);
        toolbar.setTitleTextColor(widgetColor);
        final TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTextColor(widgetColor);
        toolbarTitle.setText(titleText);
        toolbarTitle.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/font1.ttf"));
        // mutate() gives this screen its own drawable state, so the color filter does not tint
        // other uses of the same cross icon resource.
        Drawable toolbarCancelDrawable = ContextCompat.getDrawable(this, R.drawable.ucrop_ic_cross).mutate();
        toolbarCancelDrawable.setColorFilter(widgetColor, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(toolbarCancelDrawable);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow stays off because the tinted cross set above is already the navigation
            // icon.
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        // Results go into a local list first, so imagePaths always ends up as a list and never
        // null: if the query throws, it holds whatever rows were read before the failure, possibly
        // none.
        ArrayList<String> tempImagePaths = new ArrayList<>();
        try {

            // A LIKE filter on the file path, so for example .../Pictures/PIPFrames/img1.jpg
            // matches but .../Pictures/img1.jpg does not.
            final String selection = MediaStore.Images.Media.DATA + " like ? ";
            final String[] selectionArgs = new String[]{"%/PIPFrames/%"};

            // The bucket name is requested, but only the DATA path is read from the rows.
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
            // DATE_ADDED DESC puts the most recently added image at grid position 0.
            Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
            // getColumnIndexOrThrow throws if the column is missing; the catch below handles that
            // and leaves the list empty.
            final int dataColumnIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cur.moveToNext()) {
                tempImagePaths.add(cur.getString(dataColumnIndex));
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        imagePaths = tempImagePaths;

        noPhotoView = findViewById(R.id.ivnophoto);

        // With no matching images, only the placeholder shows and the grid gets no adapter, so no
        // click handler is set.
        if (imagePaths.isEmpty()) {

            noPhotoView.setVisibility(View.VISIBLE);

        } else {

            noPhotoView.setVisibility(View.GONE);

            ImageGridAdapter objAdapter = new ImageGridAdapter(imagePaths, this);
            GridView gvGridView = findViewById(R.id.gvalbum);
            gvGridView.setAdapter(objAdapter);
            gvGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
                    // pos comes from the same list the adapter was built on, so it is within range
                    // whenever the list is non-empty.
                    if (imagePaths != null && !imagePaths.isEmpty()) {
                        Intent i = new Intent().setClass(CreationActivity.this, ViewSharePhotoActivity.class);
                        // The raw file path is parsed as-is into the intent's data URI.
                        i.setData(Uri.parse(imagePaths.get(pos)));
                        startActivity(i);
                    }


                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the event is still passed to the superclass, whose
        // return value is used.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This method will be invoked when a menu item is clicked if the item itself did
     * not already handle the event.
     *
     * @param item {@link MenuItem} that was clicked
     * @return <code>true</code> if the event was handled, <code>false</code> otherwise
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's cross icon reaches this method as the home item, so tapping it closes the
        // screen just as back does.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
