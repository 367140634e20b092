package com.tordetix.photo.maker;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import c.c.b.b.a.d_2;
import c.c.b.b.a.e_2;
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

import app.ads.SaveFacebookAdListener;
import app.ads.SaveAdCallback;
import app.ads.SaveNativeAdListener;
import app.utils.ImageUtils;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SaveActivity extends AppCompatActivity {

    /**
     * Absolute path of the photo, taken from the launching intent's data path; the preview, the
     * view click and every share read it.
     */
    public String photoPath;
    /**
     * Assigned only when the first media item's adsStatus is not "0"; it stays null when
     * mediaItems is empty or the Google branch runs.
     */
    public NativeAd nativeAd;
    public NativeAdLayout nativeAdContainer;
    public LinearLayout bannerContainer, adsContainer;

    /**
     * Read from intent extras that use ucrop key names; when an extra is missing, onCreate falls
     * back to colorPrimary, white and the savephoto string.
     */
    public int toolbarColor;
    public int toolbarWidgetColor;
    public String toolbarTitle;
    /**
     * Working lists for ranking share targets in onCreate: mAvailableTargets ends up holding the
     * ranked list, while mShareApps and mActiveTargets are set to null once ranking is done.
     */
    public List<String> mShareApps;
    public List<ResolveInfo> mAvailableTargets, mActiveTargets;

    public j_2 adRequestConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        adsContainer = findViewById(R.id.rel_ads_container);

        nativeAdContainer = findViewById(R.id.native_ad_container);
        // The ad provider is chosen from the first media item only; with no ad config (an empty
        // mediaItems) no ad is loaded. "0", in any case, selects the glNativeKey branch;
        // any other value loads a com.facebook.ads NativeAd.
        if(!MainActivity.mediaItems.isEmpty() && MainActivity.mediaItems.get(0).adsStatus.equalsIgnoreCase("0")){
            String nativeGoogleID = MainActivity.mediaItems.get(0).glNativeKey;
            // Build the Google native ad loader and request an ad
            o0.k(this, "context cannot be null");
            fj2 clientApi = sj2.j.b;
            gb adapterCreator = new gb();
            ak2 adLoaderBuilder = (ak2) new oj2(clientApi, this, nativeGoogleID, adapterCreator).b(this, false);
            SaveAdCallback saveGoogleAdListener = new SaveAdCallback(this);
            // Each builder step has its own try, so a RemoteException is only logged and the later
            // steps still run.
            try {
                adLoaderBuilder.F1(new i5(saveGoogleAdListener));
            } catch (RemoteException e) {
                k.Y1("Failed to add google native ad listener", e);
            }
            // The native ad options carry video options built with their defaults.
            s videoOptions = new s.a_2().a();
            c_2.a_2 nativeOptionsBuilder = new c_2.a_2();
            nativeOptionsBuilder.d = videoOptions;
            c_2 nativeAdOptions = nativeOptionsBuilder.a();
            try {
                adLoaderBuilder.S2(new q2(nativeAdOptions));
            } catch (RemoteException e) {
                k.Y1("Failed to specify native ad options", e);
            }
            SaveNativeAdListener saveNativeAdListener = new SaveNativeAdListener(this);
            try {
                adLoaderBuilder.C1(new pi2(saveNativeAdListener));
            } catch (RemoteException e) {
                k.Y1("Failed to set AdListener.", e);
            }
            d_2 adLoader;
            try {
                adLoader = new d_2(this, adLoaderBuilder.J2());
            } catch (RemoteException e) {
                k.U1("Failed to build AdLoader.", e);
                adLoader = null;
            }
            adLoader.a(new e_2.a_2().a());

        }else if (!MainActivity.mediaItems.isEmpty()) {
            Log.e("fb_native_in", "nativeFbAd: " + MainActivity.mediaItems.get(0).nativeAd);

            // The placement id comes from the first media item's nativeAd field, and the listener
            // receives this activity.
            nativeAd = new NativeAd(this, MainActivity.mediaItems.get(0).nativeAd);
            SaveFacebookAdListener saveFacebookAdListener = new SaveFacebookAdListener(this);
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(saveFacebookAdListener).build());
        }

        Intent intent = getIntent();
        toolbarColor = intent.getIntExtra("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(this, R.color.colorPrimary));
        toolbarWidgetColor = intent.getIntExtra("com.yalantis.ucrop.UcropToolbarWidgetColor", ContextCompat.getColor(this, R.color.white));
        toolbarTitle = intent.getStringExtra("com.yalantis.ucrop.UcropToolbarTitleText");
        // A title extra that is null or empty falls back to the savephoto string resource.
        toolbarTitle = !TextUtils.isEmpty(toolbarTitle) ? toolbarTitle : getResources().getString(R.string.savephoto);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(toolbarColor);
        toolbar.setTitleTextColor(toolbarWidgetColor);

        final TextView toolbarTitleTextView = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitleTextView.setTextColor(toolbarWidgetColor);
        toolbarTitleTextView.setText(toolbarTitle);
        toolbarTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font1.ttf"));
        // Color buttons inside the Toolbar
        Drawable stateButtonDrawable = ContextCompat.getDrawable(this, R.drawable.ucrop_ic_cross).mutate();
        // Calling mutate() before tinting gives this drawable its own state, so the SRC_ATOP tint
        // does not change other drawables loaded from ucrop_ic_cross.
        stateButtonDrawable.setColorFilter(toolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(stateButtonDrawable);

        getDelegate().setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is drawn by the custom toolbar_title view, so the action bar's own title
            // is turned off to keep it from showing twice.
            actionBar.setDisplayShowTitleEnabled(false);
        }

        int width = ImageUtils.screenWidth(this);
        // A 10 dp top margin, converted to pixels, separates the preview from tvviewlager.
        int mar_top = ImageUtils.dpToPx(this, 10f);
        Typeface fontApp = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");

        ImageView ivsharephoto = findViewById(R.id.ivsharephoto);
        // Square side is one third of the screen width; for example, 1080 px gives 360 × 360.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width / 3,
                width / 3);
        params1.addRule(RelativeLayout.BELOW, R.id.tvviewlager);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        params1.setMargins(0, mar_top, 0, 0);
        ivsharephoto.setLayoutParams(params1);

        // Requires a data Uri on the intent, because getData() returning null would throw here;
        // getPath() of a file Uri yields the file system path.
        File file = new File(intent.getData().getPath());
        photoPath = file.getAbsolutePath();

        // The preview is decoded with a 720 × 720 size, while the two viewer screens use 1024 ×
        // 1024.
        int[] imageSize = {720, 720};
        Bitmap bitmap1 = ImageUtils.decodeBitmap(imageSize, photoPath);
        ivsharephoto.setImageBitmap(bitmap1);

        ivsharephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent().setClass(SaveActivity.this, ViewPhotoActivity.class);
                    // Uri.parse of a bare absolute path gives a Uri with no scheme whose getPath()
                    // returns the same path, which ViewPhotoActivity reads back through
                    // getData().getPath().
                    intent.setData(Uri.parse(photoPath));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        TextView tvshare = findViewById(R.id.tvshare);
        tvshare.setTypeface(fontApp);

        final PackageManager packageManager = getPackageManager();
        // This intent is only used to ask which activities accept an image send; its file Uri is
        // never delivered, because the real shares attach a FileProvider content Uri.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(photoPath)));

        mAvailableTargets = packageManager.queryIntentActivities(shareIntent, 0);

        // Excluded  mShareApps
        mShareApps = new ArrayList<String>();
        mActiveTargets = new ArrayList<ResolveInfo>();

        // Call order sets the ranking: targets that match an earlier part are added to
        // mActiveTargets before those that match a later part.
        collectTargets("facebook.katana");
        collectTargets("instagram.android");
        collectTargets("facebook.orca");
        collectTargets("snapchat.android");
        collectTargets("whatsapp");
        collectTargets("pinterest");
        collectTargets("twitter.android");
        collectTargets("naver.line.android");
        collectTargets("viber.voip");
        collectTargets("linkedin.android");
        collectTargets("android.imoim");

        // Appends every target whose package was not collected above, in query order. For example,
        // if the query returns A, B, C and C matches the first part while A matches the fifth, the
        // result is C, A, B.
        for (int i = 0; i < mAvailableTargets.size(); i++) {
            ResolveInfo target = mAvailableTargets.get(i);
            String packageName = target.activityInfo.packageName;

            if (!mShareApps.contains(packageName))
                mActiveTargets.add(target);
        }

        // The ranked list replaces the query result. The working lists are then dropped, so
        // collectTargets would fail on null if it were called after this point.
        mAvailableTargets.clear();
        mAvailableTargets.addAll(mActiveTargets);
        mShareApps.clear();
        mActiveTargets.clear();
        mShareApps = null;
        mActiveTargets = null;

        // Slots are filled by rank, one per available target up to three; when there are fewer
        // targets, the leftover slots keep their layout defaults and get no click listener.
        if (mAvailableTargets.size() > 0) {
            ImageView ivshare1 = findViewById(R.id.ivshare1);
            TextView tvshare1 = findViewById(R.id.tvshare1);
            // Declared final so the click listener captures this exact target.
            final ResolveInfo target = mAvailableTargets.get(0);
            ivshare1.setImageDrawable(target.loadIcon(packageManager));
            tvshare1.setText(target.loadLabel(packageManager));
            tvshare1.setTypeface(fontApp);
            ivshare1.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            shareToTarget(target);
                        }
                    });

        }

        if (mAvailableTargets.size() > 1) {
            ImageView ivshare2 = findViewById(R.id.ivshare2);
            TextView tvshare2 = findViewById(R.id.tvshare2);
            final ResolveInfo target = mAvailableTargets.get(1);
            ivshare2.setImageDrawable(target.loadIcon(packageManager));
            tvshare2.setText(target.loadLabel(packageManager));
            tvshare2.setTypeface(fontApp);
            ivshare2.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            shareToTarget(target);
                        }
                    });
        }

        if (mAvailableTargets.size() > 2) {
            ImageView ivshare3 = findViewById(R.id.ivshare3);
            TextView tvshare3 = findViewById(R.id.tvshare3);
            final ResolveInfo target = mAvailableTargets.get(2);
            ivshare3.setImageDrawable(target.loadIcon(packageManager));
            tvshare3.setText(target.loadLabel(packageManager));
            tvshare3.setTypeface(fontApp);
            ivshare3.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            shareToTarget(target);
                        }
                    });
        }

        TextView tvshare4 = findViewById(R.id.tvsharemore);
        tvshare4.setTypeface(fontApp);
        ImageView ivshare4 = findViewById(R.id.ivsharemore);
        // Shares to the full system chooser instead of a single app, using a content Uri from
        // FileProvider with the authority in R.string.provider. Any exception, such as
        // getUriForFile rejecting a path the provider does not cover, is printed and nothing
        // opens.
        ivshare4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(
                            Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(SaveActivity.this,
                                    getResources().getString(R.string.provider),
                                    new File(photoPath))
                    );
                    Intent chooser = Intent.createChooser(share, "Share");
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(chooser);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home is the tinted cross icon; it goes back, and the return value still comes from the
        // superclass.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds every available target whose package name contains packageNamePart, as a plain
     * case-sensitive substring, to both mShareApps and mActiveTargets. Both lists must be
     * non-null, which holds only during onCreate.
     */
    public final void collectTargets(String packageNamePart) {

        for (int i = 0; i < mAvailableTargets.size(); i++) {

            ResolveInfo target = mAvailableTargets.get(i);
            String packageName = target.activityInfo.packageName;

            if (packageName.contains(packageNamePart)) {

                mShareApps.add(packageName);
                mActiveTargets.add(target);
            }
        }
    }

    /**
     * Sends the photo to one resolved activity through an explicit ACTION_SEND that carries a
     * FileProvider content Uri. The later setComponent, built from applicationInfo.packageName and
     * activity.name, replaces the class name set earlier. Any exception is swallowed, so a failed
     * share makes the tap do nothing.
     */
    public void shareToTarget(ResolveInfo launchable) {
        try {
            ActivityInfo activity = launchable.activityInfo;
            ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("image/*");
            send.setClassName(activity.packageName, activity.name);
            send.putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(SaveActivity.this,
                            getResources().getString(R.string.provider),
                            new File(photoPath))
            );
            send.setComponent(name);
            startActivity(Intent.createChooser(send, "Share"));
        } catch (Exception ignored) {
        }
    }
}
