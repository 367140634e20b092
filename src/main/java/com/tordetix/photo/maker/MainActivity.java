/*
 * Start screen that lets the user choose a gallery image or take a camera photo, crops the chosen
 * file to a square with uCrop, and opens EditActivity on the cropped result. onCreate checks
 * connectivity and either starts a Volley request for the ad config or shows a blocking
 * no-internet dialog. It then decides whether to show the rate prompt from launch counts and dates
 * kept in the "RateThisApp" preferences. Each picker button stores its choice in
 * PickerState.action, so onRequestPermissionsResult can resume that same action once permission is
 * granted. Picker results reach startCrop through onActivityResult, and the crop result returns
 * there with request code 69.
 */
package com.tordetix.photo.maker;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ads.AdConfig;
import app.ads.PermissionActivity;
import app.ads.InterstitialAdManager;
import app.ads.InterstitialManager;
import app.ads.ProgressErrorListener;
import app.ads.ProgressResponseListener;
import app.ads.utils.PickerState;

import app.ads.config.AdConfigRequest;

import c.c.b.b.a.u.j_2;
import c.d.a.e_2;
import c.d.a.f_2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.yalantis.ucrop.UCropActivity;

import j.a.a.c_2;
import j.a.a.d_2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Extends PermissionActivity, which supplies requestPermissionWithRationale for the gallery
 * button; permission codes not matched in onRequestPermissionsResult here are passed on to its
 * handler.
 */
public class MainActivity extends PermissionActivity {

    public NativeAd nativeAd;
    public LinearLayout relAdsContainer;
    public NativeAdLayout nativeAdContainer;
    public LinearLayout bannerContainer;
    public j_2 adLoader;
    /**
     * Static list read by the creation and share buttons: the adsStatus of its first entry chooses
     * which interstitial manager runs before the next screen opens, and an empty list always
     * selects InterstitialManager.
     */
    public static ArrayList<AdConfig> mediaItems;
    /**
     * Created only when onCreate finds a network connection, so it stays null when offline, which
     * is why onDestroy checks it before stopping.
     */
    public RequestQueue queue;

    /**
     * Handles two kinds of result: the uCrop result under request code 69, which opens the editor,
     * and picker results, whose codes are filtered by a bit mask and then by exact value before
     * being passed to the a_2 helpers or to PickerCallback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the crop needs RESULT_OK here: a picker's branch below also takes its cancel.
        if (resultCode == RESULT_OK || requestCode != 69) {
            if (requestCode == 69) {
                // Reads back the same OutputUri that startCrop set, which is the CropImage.jpg
                // file in the cache directory, and hands it to EditActivity as the intent data.
                final Uri resultUri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                if (resultUri != null) {
                    Intent intent = new Intent(MainActivity.this, EditActivity.class);
                    intent.setData(resultUri);
                    startActivity(intent);
                }
            } else {
                // A fresh callback for each result: its b method crops the first returned file,
                // and its a method deletes a leftover camera photo.
                PickerCallback callback = new PickerCallback();
                // Worked example: 2924 is 0xB6C, and 0xB6C & 0x36C gives 0x36C, which is above 0.
                // 4972 (0x136C), 9068 (0x236C) and 17260 (0x436C) share the same low bits, so all
                // four pass. Any code that shares even one bit with the mask also passes, so the
                // exact comparison below is what actually limits the branch.
                boolean isPickerRequest = (requestCode & 0x36c) > 0;
                if (isPickerRequest) {
                    // Clears bit 0x8000 so that a code with that bit set still matches the plain
                    // values. For example, 0x8000 | 4972 = 37740 becomes 4972 again.
                    int realRequestCode = requestCode & ~0x8000;
                    // Codes that pass the mask but are not one of these four values are dropped
                    // without any action.
                    if (realRequestCode == 4972 || realRequestCode == 9068 || realRequestCode == 17260 || realRequestCode == 2924) {
                        if (resultCode == RESULT_OK) {
                            // For 2924, which the gallery button's plain ACTION_GET_CONTENT
                            // fallback uses, processing continues only when a_2.h(data) returns
                            // true. Otherwise the result goes straight to a_2.l with the callback,
                            // further down.
                            if (realRequestCode != 2924 || c.g.a.a_2.h(data)) {
                                // Code 4972 with a_2.h(data) false is handled inline: each
                                // returned URI is turned into a File by d_2.b, the files are
                                // optionally copied, a_2.q runs, and only the first file is
                                // cropped.
                                if (realRequestCode == 4972 && !c.g.a.a_2.h(data)) {
                                    try {
                                        ClipData clipData = data.getClipData();
                                        ArrayList<File> files = new ArrayList<>();
                                        // A null ClipData means a single selection carried in
                                        // getData(). Otherwise each clip item adds one file, in
                                        // order. A clip with zero items leaves the list empty, so
                                        // files.get(0) throws and the catch below handles it.
                                        if (clipData == null) {
                                            files.add(d_2.b(this, data.getData()));
                                        } else {
                                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                                files.add(d_2.b(this, clipData.getItemAt(i).getUri()));
                                            }
                                        }
                                        // The flag defaults to false, and onDestroy removes this
                                        // key, so copying happens only if the flag was set again
                                        // after the last destroy.
                                        if (PreferenceManager.getDefaultSharedPreferences(this)
                                                .getBoolean("pl.aprilapps.easyimage.copy_picked_images", false)) {
                                            d_2.a(this, files);
                                        }
                                        // a_2.q is called on both the success path and the catch
                                        // path, so it runs whether or not the conversion succeeds.
                                        c.g.a.a_2.q(this);
                                        // crop the first picked image to a square
                                        startCrop(files.get(0));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        c.g.a.a_2.q(this);
                                        e.printStackTrace();
                                    }
                                } else if (realRequestCode != 9068) {
                                    // Code 17260 reads the video URI and the file path from
                                    // preferences instead of from the intent. The URI's read and
                                    // write grants are revoked before the file is used.
                                    if (realRequestCode == 17260) {
                                        try {
                                            String videoUri = PreferenceManager.getDefaultSharedPreferences(this)
                                                    .getString("pl.aprilapps.easyphotopicker.video_uri", null);
                                            if (!TextUtils.isEmpty(videoUri)) {
                                                revokeUriPermission(Uri.parse(videoUri), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                            }
                                            SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
                                            File file = null;
                                            String filePath = preference.getString("pl.aprilapps.easyphotopicker.last_video", null);
                                            if (filePath != null) {
                                                file = new File(filePath);
                                            }
                                            ArrayList<File> files = new ArrayList<>();
                                            files.add(file);
                                            // With no stored path, only an IllegalStateException
                                            // is printed and no crop starts. The keys are still
                                            // removed below.
                                            if (file == null) {
                                                Exception error = new IllegalStateException("Unable to get the video returned from camera");
                                                c.g.a.a_2.q(this);
                                                error.printStackTrace();
                                            } else {
                                                if (PreferenceManager.getDefaultSharedPreferences(this)
                                                        .getBoolean("pl.aprilapps.easyimage.copy_taken_photos", false)) {
                                                    d_2.a(this, d_2.c(file));
                                                }
                                                c.g.a.a_2.q(this);
                                                // crop the captured file to a square
                                                startCrop(files.get(0));
                                            }
                                            // Removing both keys after handling means a later
                                            // result with this code finds no path and takes the
                                            // null branch.
                                            PreferenceManager.getDefaultSharedPreferences(this).edit()
                                                    .remove("pl.aprilapps.easyphotopicker.last_video")
                                                    .remove("pl.aprilapps.easyphotopicker.video_uri").apply();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            c.g.a.a_2.q(this);
                                            e.printStackTrace();
                                        }
                                    } else if (!c.g.a.a_2.h(data)) {
                                        c.g.a.a_2.l(data, this, callback);
                                    } else {
                                        c.g.a.a_2.k(this, callback);
                                    }
                                } else {
                                    // Code 9068 with RESULT_OK always goes to a_2.k, whatever the
                                    // intent data contains.
                                    c.g.a.a_2.k(this, callback);
                                }
                            } else {
                                c.g.a.a_2.l(data, this, callback);
                            }
                        } else {
                            // A non-OK picker result is mapped to a source and sent straight to
                            // callback.a: 2924 gives DOCUMENTS, 4972 gives GALLERY, and 9068 or
                            // 17260 give CAMERA_IMAGE. So cancelling under 9068 deletes the photo
                            // stored under last_photo.
                            callback.a(realRequestCode == 2924 ? c_2.DOCUMENTS
                                            : realRequestCode == 4972 ? c_2.GALLERY : c_2.CAMERA_IMAGE,
                                    c.g.a.a_2.q(this));
                        }
                    }
                }
            }
        }
        // Checked on its own, after the branches above. A failed crop under code 69 skips the
        // first block because its result is not RESULT_OK, and is logged here from uCrop's Error
        // extra.
        if (resultCode == 96) {
            final Throwable cropError = (Throwable) data.getSerializableExtra("com.yalantis.ucrop.Error");
            Log.i("Photos to Collage", String.valueOf(cropError.getMessage()));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        boolean isConnected = false;

        try {
            // Any exception during the lookup leaves isConnected false, so the no-internet dialog
            // is shown.
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
                isConnected = true;
            }
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        if (isConnected) {
            // The same dialog instance is given to both the response listener and the error
            // listener of the config request.
            final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage("Please Wait..");
            progressDialog.show();

            // the config server's URL is a setting; its shipped value is R.string.config_url
            String configUrl = PreferenceManager.getDefaultSharedPreferences(this)
                    .getString("config_url", getString(R.string.config_url));
            Request<String> request = new AdConfigRequest(Request.Method.GET, configUrl,
                    new ProgressResponseListener(MainActivity.this, progressDialog), new ProgressErrorListener(MainActivity.this, progressDialog));
            // The queue uses its own disk cache in cacheDir/volley over HurlStack. It is started
            // before the request is added so that Volley's dispatcher threads can process the
            // request.
            BasicNetwork network = new BasicNetwork(new HurlStack());
            File cacheDir = new File(getCacheDir(), "volley");
            queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
            queue.start();
            // A 20000 ms timeout with one retry. With a backoff multiplier of 1.0, Volley adds
            // 20000 × 1.0 to the timeout, so the retry waits up to 40000 ms before the error
            // listener is called.
            request.setRetryPolicy(new DefaultRetryPolicy(20000,
                    1,
                    1.0F));
            queue.add(request);
        } else {
            // The dialog cannot be cancelled, so Ok, which finishes the activity, is the only way
            // out. The rest of onCreate still runs before the user taps it.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
            dialogBuilder.setMessage("No internet is available");
            dialogBuilder.setCancelable(false);
            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            };
            dialogBuilder.setPositiveButton("Ok", okListener);
            dialogBuilder.show();
        }

        // Runs whether or not a network connection was found above.
        AudienceNetworkAds.initialize(this);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        final int DAYS_UNTIL_PROMPT = 5;//Min number of days
        final int LAUNCHES_UNTIL_PROMPT = 5;//Min number of launches

        // Thresholds of 5 days and 5 launches, read back below as f_2.e.a for days and f_2.e.b for
        // launches.
        f_2.e = new f_2.a_2(DAYS_UNTIL_PROMPT, LAUNCHES_UNTIL_PROMPT);

        SharedPreferences prefs = getSharedPreferences("RateThisApp", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // A stored 0 means the date was never recorded, so this runs on the first launch only. It
        // uses the package's firstInstallTime and falls back to the current time if the lookup
        // throws.
        if (prefs.getLong("rta_install_date", 0) == 0L) {
            Date installDate = new Date();
            PackageManager packMan = getPackageManager();
            PackageInfo pkgInfo = null;
            try {
                pkgInfo = packMan.getPackageInfo(getPackageName(), 0);
                installDate = new Date(pkgInfo.firstInstallTime);
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
            editor.putLong("rta_install_date", installDate.getTime());
        }
        // increment launch counter
        long launch_count = prefs.getInt("rta_launch_times", 0) + 1;
        editor.putInt("rta_launch_times", (int) launch_count);
        editor.apply();
        // apply() updates the in-memory preferences at once, so these reads already see the new
        // install date and the incremented count.
        final Date install_date = new Date(prefs.getLong("rta_install_date", 0));
        final long launch_times = prefs.getInt("rta_launch_times", 0);
        final boolean opt_out = prefs.getBoolean("rta_opt_out", false);
        // If the user never chose "ask later", this is epoch 0, so the ask-later condition always
        // holds.
        final Date ask_later_date = new Date(prefs.getLong("rta_ask_later_date", 0));
        f_2.a = install_date;
        f_2.b = (int) launch_times;
        f_2.c = opt_out;
        f_2.d = ask_later_date;
        boolean isRateBoxVisible;
        // Opting out always hides the prompt. Otherwise, 5 or more launches shows it. Below that,
        // both the install date and the ask-later date must be at least 5 days (432,000,000 ms)
        // old. Example: on the third launch, six days after install, with no ask-later date, the
        // prompt is shown.
        if (!f_2.c) {
            if (f_2.b >= f_2.e.b) {
                isRateBoxVisible = true;
            } else {
                final long threshold = TimeUnit.DAYS.toMillis(f_2.e.a);
                isRateBoxVisible = (new Date().getTime() - f_2.a.getTime() >= threshold) &&
                        (new Date().getTime() - f_2.d.getTime() >= threshold);
            }
        } else {
            isRateBoxVisible = false;
        }
        if (isRateBoxVisible) {
            AlertDialog.Builder ratingDialog = new AlertDialog.Builder(MainActivity.this);
            WeakReference<AlertDialog> dialogRef = f_2.f;
            // A second dialog is built only when no earlier one is still reachable through the
            // weak reference held in f_2.f.
            if (dialogRef == null || dialogRef.get() == null) {
                ratingDialog.setTitle(R.string.rta_dialog_title);
                ratingDialog.setMessage(R.string.rta_dialog_message);
                ratingDialog.setCancelable(true);
                //buttons of the alert dialog to rate this app
                c.d.a.a_2 okListener = new c.d.a.a_2(this);
                ratingDialog.setPositiveButton(R.string.rta_dialog_ok, okListener);
                c.d.a.b_2 cancelListener = new c.d.a.b_2(this);
                ratingDialog.setNeutralButton(R.string.rta_dialog_cancel, cancelListener);
                c.d.a.c_2 noListener = new c.d.a.c_2(this);
                ratingDialog.setNegativeButton(R.string.rta_dialog_no, noListener);
                ratingDialog.setOnCancelListener(new c.d.a.d_2(this));
                ratingDialog.setOnDismissListener(new e_2());
                // show() returns the displayed dialog, which is kept weakly so that it can still
                // be garbage-collected.
                f_2.f = new WeakReference<>(ratingDialog.show());
            }
        }
        relAdsContainer = findViewById(R.id.rel_ads_container);
        nativeAdContainer = findViewById(R.id.native_ad_container);

        ImageView ivgallery = findViewById(R.id.ivgallery);
        ivgallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Records the gallery action so that a later storage grant under code 102
                    // resumes the gallery instead of the camera.
                    PickerState.action = 1;
                    if (ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        requestPermissionWithRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_write_storage_rationale), 102);
                    } else {

                        // The same branch is repeated in onRequestPermissionsResult, so the two
                        // must be changed together. In the fallback, the ACTION_GET_CONTENT result
                        // comes back under 2924.
                        if (c.g.a.a_2.a(MainActivity.this)) {
                            c.g.a.a_2.n(MainActivity.this, 0);
                        } else {
                            c.g.a.a_2.r(MainActivity.this, 0);
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            MainActivity.this.startActivityForResult(intent, 2924);
                        }
                    }
                } catch (Exception e) {
                    Log.i("Photos to Collage", e.getMessage());
                }
            }
        });

        ImageView ivcamera = findViewById(R.id.ivcamera);
        ivcamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the camera action before the permission check, for
                // onRequestPermissionsResult to read.
                PickerState.action = 2;
                // Only an explicitly denied camera permission triggers a request, and only on API
                // 23 or later, under code 100.
                if (ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        final int REQUEST_CAMERA_PROFILE = 100;
                        String[] PERMISSIONS = {android.Manifest.permission.CAMERA};
                        ActivityCompat.requestPermissions(MainActivity.this,
                                PERMISSIONS,
                                REQUEST_CAMERA_PROFILE
                        );
                    }
                } else {
                    c.g.a.a_2.m(MainActivity.this, 0);
                }
            }
        });

        ImageView ivmycreation = findViewById(R.id.ivmycreation);
        ivmycreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // An adsStatus of "0", in any letter case, chooses InterstitialAdManager; any
                    // other value, or an empty list, chooses InterstitialManager. In both cases
                    // CreationActivity opens only from the close or dismiss callback. Exceptions
                    // are caught and printed, so the tap then has no effect.
                    if(!mediaItems.isEmpty() && mediaItems.get(0).adsStatus.equalsIgnoreCase("0")){
                        InterstitialAdManager.getInstance().showAd(new InterstitialAdManager.AdClosedListener() {
                            @Override
                            public void onAdClosed() {
                                startActivity(new Intent().setClass(MainActivity.this, CreationActivity.class));
                            }
                        });
                    }
                    else{
                        InterstitialManager.getInstance().showAd(new InterstitialManager.AdDismissListener() {
                            @Override
                            public void onDismissed() {
                                startActivity(new Intent().setClass(MainActivity.this, CreationActivity.class));
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });


        ImageView ivshareapp = findViewById(R.id.ivshareapp);
        ivshareapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(!mediaItems.isEmpty() && mediaItems.get(0).adsStatus.equalsIgnoreCase("0")){
                        InterstitialAdManager.getInstance().showAd(new InterstitialAdManager.AdClosedListener() {
                            @Override
                            public void onAdClosed() {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                // The app id in the share text is R.string.provider with
                                // ".fileprovider" removed, so "x.fileprovider" becomes "x".
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey guys, look at this app --> https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.provider).replace(".fileprovider", ""));
                                Intent shareIntent = Intent.createChooser(sendIntent, "Share");
                                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(shareIntent);
                            }
                        });
                    }else{
                        InterstitialManager.getInstance().showAd(new InterstitialManager.AdDismissListener() {
                            @Override
                            public void onDismissed() {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey guys, look at this app --> https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.provider).replace(".fileprovider", ""));
                                Intent shareIntent = Intent.createChooser(sendIntent, "Share");
                                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(shareIntent);
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }
    // crops a picked or captured file to a square of at most 1440 px, then opens the editor
    public void startCrop(File file) {
        // Every crop writes to the same CropImage.jpg in the cache directory, so each crop
        // overwrites the previous one. The result returns under request code 69, which
        // onActivityResult handles first.
        Uri sourceUri = Uri.fromFile(file);
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "CropImage.jpg"));
        Intent cropIntent = new Intent();
        Bundle cropBundle = new Bundle();
        cropBundle.putParcelable("com.yalantis.ucrop.InputUri", sourceUri);
        cropBundle.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
        cropBundle.putFloat("com.yalantis.ucrop.AspectRatioX", 1.0F);
        cropBundle.putFloat("com.yalantis.ucrop.AspectRatioY", 1.0F);
        cropBundle.putInt("com.yalantis.ucrop.MaxSizeX", 1440);
        cropBundle.putInt("com.yalantis.ucrop.MaxSizeY", 1440);
        Bundle cropOptions = new Bundle();
        cropOptions.putString("com.yalantis.ucrop.CompressionFormatName",
                Bitmap.CompressFormat.JPEG.name());
        // The compression option is built in a separate bundle and merged in, so the crop receives
        // a single extras bundle.
        cropBundle.putAll(cropOptions);
        cropIntent.setClass(this, UCropActivity.class);
        cropIntent.putExtras(cropBundle);
        startActivityForResult(cropIntent, 69);
    }

    @Override
    public void onDestroy() {
        // Removes the picker preference keys, so the copy flags fall back to their default of
        // false after this activity is destroyed.
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .remove("pl.aprilapps.folder_name")
                .remove("pl.aprilapps.easyimage.allow_multiple")
                .remove("pl.aprilapps.easyimage.copy_taken_photos")
                .remove("pl.aprilapps.easyimage.copy_picked_images")
                .apply();
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Camera (100) and storage (102) grants share one handler, and PickerState.action, not the
        // request code, decides what resumes. A denial, or an empty grantResults from an
        // interrupted request, does nothing.
        switch (requestCode) {
            case 100:
            case 102:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int tmpCommand = PickerState.action;
                    if (tmpCommand == 1) {

                        if (c.g.a.a_2.a(this)) {
                            c.g.a.a_2.n(this, 0);

                        } else {
                            c.g.a.a_2.r(this, 0);
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            MainActivity.this.startActivityForResult(intent, 2924);

                        }
                    } else if (tmpCommand == 2) {

                        c.g.a.a_2.m(this, 0);

                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Handles the picker's outcomes: on success it crops the first returned file, and on
     * cancellation of a camera capture it removes the leftover photo.
     */
    private class PickerCallback extends j.a.a.a_2 {
        @Override
        public void b(List<File> files, c_2 imageSource, int type) {
            // Only the first file is cropped; any further files are ignored.
            startCrop(files.get(0));
        }

        @Override
        public void a(c_2 imageSource, int type) {
            // drop the photo left behind by a cancelled camera capture
            if (imageSource == c_2.CAMERA_IMAGE) {
                SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                File file = null;
                String filePath = preference.getString("pl.aprilapps.easyphotopicker.last_photo", null);
                // The stored path is deleted only when the file still exists, so a missing key or
                // a missing file is skipped.
                if (filePath != null) {
                    File photoFile = new File(filePath);
                    if (photoFile.exists()) {
                        file = photoFile;
                    }
                }
                if (file != null)
                    file.delete();
            }
        }
    }

}
