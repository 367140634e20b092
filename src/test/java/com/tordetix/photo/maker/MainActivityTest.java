/*
 * Robolectric tests that drive MainActivity from its launch intent through config fetching, the
 * rate prompt, permission requests, the photo pickers, cropping and ad-gated navigation. setUp
 * clears static state, marks the app as installed now and starts a stub config server serving ADS;
 * tearDown stops it, and serve swaps its body partway through a test. Each test calls launch or
 * launchAndFetch, then inspects dialogs and started intents through Robolectric shadows. Helpers
 * such as grant, answer and cropReachesEditor answer those requests by feeding results back into
 * the same activity.
 */
package com.tordetix.photo.maker;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.ads.InterstitialAdManager;
import app.ads.InterstitialManager;

import com.sun.net.httpserver.HttpServer;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String PKG = "com.tordetix.photo.maker";
    /**
     * Top-level status and ads_status are both "1", and every ad key gets its own letter so each
     * parsed field can be told apart; other tests derive variants of it by string replacement.
     */
    private static final String ADS = "{\"status\":\"1\",\"ads\":{\"g_app_id\":\"a\",\"ads_status\":\"1\","
            + "\"banner\":\"b\",\"fb_banner\":\"c\",\"fb_interstrial\":\"d\",\"native\":\"e\","
            + "\"gl_native_key\":\"f\",\"interstrial\":\"g\",\"version\":\"1\"}}";
    private Application app;
    /**
     * The rate prompt's preference file, read to check the launch count, the ask-later date and
     * the opt-out flag.
     */
    private SharedPreferences rta;
    private HttpServer server;
    private MainActivity activity;
    /**
     * Kept so the stored rta_install_date can be compared with the install time given to the
     * package manager.
     */
    private long installTime;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.clearFileProviderRoots();
        app = RuntimeEnvironment.getApplication();
        rta = app.getSharedPreferences("RateThisApp", 0);
        // These static fields outlive a single test, so each is cleared here; otherwise a config
        // or ad manager from an earlier test would carry into the next.
        MainActivity.mediaItems = null;
        InterstitialAdManager.instance = null;
        InterstitialManager.instance = null;
        c.d.a.f_2.f = null;
        // A fresh install keeps the days-since-install rule from showing the rate prompt, so only
        // launch counts trigger it unless a test calls installedAgo.
        installedAgo(0);
        server = AppTestSupport.configServer(ADS);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void serve(String json) throws IOException {
        // The running server is stopped before a new one with the given body is started.
        server.stop(0);
        server = AppTestSupport.configServer(json);
    }

    private void installedAgo(int days) {
        // For example, installedAgo(6) sets the first install time to six days before now.
        installTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(PKG).firstInstallTime = installTime;
    }

    private void launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(PKG);
        // Each call builds a new MainActivity and replaces the field, so later assertions look
        // only at the latest launch.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private ProgressDialog progress() {
        ProgressDialog progress = null;
        // Keeps the last ProgressDialog among all shown dialogs, or null when none was shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            progress = d instanceof ProgressDialog ? (ProgressDialog) d : progress;
        }
        return progress;
    }

    private void launchAndFetch() {
        launch();
        ProgressDialog p = progress();
        // The progress dialog is up while the config is fetched; waiting for it to close means the
        // request has finished.
        assertEquals("Please Wait..", shadowOf(p).getMessage().toString());
        assertTrue(AppTestSupport.idleUntil(() -> !p.isShowing()));
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void click(Dialog d, int button) {
        ((AlertDialog) d).getButton(button).performClick();
        // Idling after the click lets work posted by the button handler, such as dismissing or
        // finishing, run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog rateDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog is not an AlertDialog or is already closed, which
        // the tests read as no rate prompt.
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    private void grant(String permission, int requestCode) {
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, asked.requestCode);
        assertArrayEquals(new String[] {permission}, asked.requestedPermissions);
        // Robolectric records a permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS, so it is taken off the queue here before callers read the
        // next started intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(activity).getNextStartedActivity().getAction());
        // The grant is applied to the shadow first, then the result callback is called by hand,
        // since no system dialog answers in the test.
        shadowOf(app).grantPermissions(permission);
        activity.onRequestPermissionsResult(requestCode, new String[] {permission},
                new int[] {PackageManager.PERMISSION_GRANTED});
    }

    private static File jpeg(File file, int w, int h, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    private void answer(IntentForResult picker, int w, int h, int color) throws IOException {
        // The photo is written to app files and exposed through the app's own FileProvider
        // authority, so the result carries a content Uri as a real picker would.
        File photo = jpeg(new File(app.getFilesDir(), "picked.jpg"), w, h, color);
        Uri uri = FileProvider.getUriForFile(app, PKG + ".fileprovider", photo);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Runs the crop MainActivity started and feeds its result back: the editor gets the square. */
    private void cropReachesEditor(int size, int color) {
        ShadowActivity main = shadowOf(activity);
        IntentForResult crop = main.getNextStartedActivityForResult();
        // The crop must be started for a result with request code 69 and must target
        // UCropActivity.
        assertEquals(69, crop.requestCode);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop screen is built with the very intent MainActivity sent, and whatever result it
        // sets is handed back to MainActivity.
        ShadowActivity ucrop = shadowOf(Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get());
        main.receiveResult(crop.intent, ucrop.getResultCode(), ucrop.getResultIntent());
        Intent edit = main.getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        Bitmap square = BitmapFactory.decodeFile(edit.getData().getPath());
        assertEquals(size, square.getWidth());
        assertEquals(size, square.getHeight());
        // Only the centre pixel is checked; the crop output is a JPEG and may drift from the pure
        // colour.
        int p = square.getPixel(size / 2, size / 2);
        // Each channel is snapped to 0 or 255 to absorb JPEG drift: a decoded (3, 252, 1) becomes
        // (0, 255, 0), which equals Color.GREEN.
        assertEquals(color, Color.rgb(Color.red(p) / 128 * 255, Color.green(p) / 128 * 255, Color.blue(p) / 128 * 255));
    }

    @Test
    public void startOnlineSetsUpFacebookAds() {
        launchAndFetch();
        assertEquals(1, MainActivity.mediaItems.size());
        app.ads.AdConfig c = MainActivity.mediaItems.get(0);
        // Each JSON key maps to one field: ads_status to adsStatus, g_app_id to gAppId, and so on
        // through interstrial to interstitial.
        assertEquals(List.of("1", "a", "b", "c", "d", "e", "f", "g"), List.of(c.adsStatus, c.gAppId, c.banner,
                c.fbBanner, c.fbInterstitial, c.nativeAd, c.glNativeKey, c.interstitial));
        // With ads_status "1" the InterstitialManager path is used and InterstitialAdManager stays
        // unset.
        assertTrue(InterstitialManager.getInstance().ad.isAdLoaded());
        assertNull(InterstitialAdManager.instance);
        assertNotNull(activity.nativeAd);
        // The native ad view is placed as the first child of nativeAdContainer, with exactly one
        // view in its ad-choices container.
        assertSame(activity.bannerContainer, activity.nativeAdContainer.getChildAt(0));
        assertNotNull(activity.bannerContainer.findViewById(R.id.native_ad_title));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ad_choices_container)).getChildCount());
    }

    @Test
    public void startOfflineAsksToCloseTheApp() {
        // With no active network, launch must skip the fetch, show no progress dialog and show the
        // no-internet message instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        assertNull(progress());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No internet is available", text(d, android.R.id.message));
        // Back does not close the dialog; only Ok ends it, and that finishes the activity.
        d.onBackPressed();
        assertTrue(d.isShowing());
        assertEquals("Ok", d.getButton(BUTTON_POSITIVE).getText().toString());
        click(d, BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratePromptOnFifthLaunchKeepsTheChoice() {
        // Two rounds of five launches: launches one to four count up without a prompt and the
        // fifth shows it. Round 0 answers ask-later, which resets the count to 0 and stores the
        // current time; round 1 answers rate, which opens the store page and opts out.
        for (int round = 0; round < 2; round++) {
            for (int i = 1; i < 5; i++) {
                launch();
                assertNull(rateDialog());
                assertEquals(i, rta.getInt("rta_launch_times", 0));
            }
            launch();
            AlertDialog d = rateDialog();
            assertEquals(app.getString(R.string.rta_dialog_title), text(d, androidx.appcompat.R.id.alertTitle));
            assertEquals(app.getString(R.string.rta_dialog_message), text(d, android.R.id.message));
            assertEquals(app.getString(R.string.rta_dialog_ok), d.getButton(BUTTON_POSITIVE).getText().toString());
            assertEquals(app.getString(R.string.rta_dialog_no), d.getButton(BUTTON_NEGATIVE).getText().toString());
            assertEquals(app.getString(R.string.rta_dialog_cancel), d.getButton(BUTTON_NEUTRAL).getText().toString());
            click(d, round == 0 ? BUTTON_NEUTRAL : BUTTON_POSITIVE);
            if (round == 0) {
                assertEquals(0, rta.getInt("rta_launch_times", -1));
                // The stored ask-later date must be within five seconds of now.
                assertEquals(System.currentTimeMillis(), rta.getLong("rta_ask_later_date", 0), 5000);
                assertFalse(rta.getBoolean("rta_opt_out", false));
            }
        }
        assertEquals(installTime, rta.getLong("rta_install_date", 0));
        assertEquals("https://play.google.com/store/apps/details?id=" + PKG,
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(rta.getBoolean("rta_opt_out", false));
        // After opting out, a further launch shows no prompt.
        launch();
        assertNull(rateDialog());
    }

    @Test
    public void rateAfterFiveDaysUnlessAskedLaterOrDeclined() {
        // Installed six days ago, so the first launch already prompts without waiting for five
        // launches.
        installedAgo(6);
        launch();
        click(rateDialog(), BUTTON_NEUTRAL);
        launch();
        assertNull(rateDialog());
        // Backdating the ask-later mark to the install time, six days ago, makes the prompt due
        // again.
        rta.edit().putLong("rta_ask_later_date", installTime).commit();
        launch();
        click(rateDialog(), BUTTON_NEGATIVE);
        assertTrue(rta.getBoolean("rta_opt_out", false));
        // Declining opts out without starting any activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        launch();
        assertNull(rateDialog());
    }

    @Test
    public void galleryPickAfterRationaleReachesEditor() throws IOException {
        ShadowPackageManager device = shadowOf(app.getPackageManager());
        ComponentName gallery = new ComponentName("g.app", "g.app.Pick");
        // A fake gallery that answers ACTION_PICK for images makes MainActivity use the pick
        // intent rather than the document fallback.
        device.addActivityIfNotPresent(gallery);
        IntentFilter pick = IntentFilter.create(Intent.ACTION_PICK, "image/*");
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        device.addIntentFilterForActivity(gallery, pick);
        // With a rationale due, tapping gallery first shows the rationale dialog and requests
        // nothing until it is confirmed.
        device.setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        launch();
        activity.findViewById(R.id.ivgallery).performClick();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permission_write_storage_rationale), text(rationale, android.R.id.message));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        click(rationale, BUTTON_POSITIVE);
        grant(WRITE_EXTERNAL_STORAGE, 102);
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(4972, picker.requestCode);
        answer(picker, 2000, 1600, Color.GREEN);
        // A 2000x1600 photo must come out of the crop as a 1440 square.
        cropReachesEditor(1440, Color.GREEN);
    }

    @Test
    public void galleryWithoutPickerAppUsesDocuments() throws IOException {
        launch();
        activity.findViewById(R.id.ivgallery).performClick();
        // No rationale is flagged, so the permission is requested directly with no AlertDialog
        // shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        grant(WRITE_EXTERNAL_STORAGE, 102);
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        assertEquals(2924, picker.requestCode);
        answer(picker, 600, 400, Color.RED);
        // Here the 600x400 photo must yield a square of its short side, 400.
        cropReachesEditor(400, Color.RED);
    }

    @Test
    public void cameraPhotoReachesEditor() throws IOException {
        launch();
        activity.findViewById(R.id.ivcamera).performClick();
        grant(CAMERA, 100);
        IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(9068, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture target is the path stored under this preference key; its name must match the
        // last segment of the EXTRA_OUTPUT Uri.
        File target = new File(PreferenceManager.getDefaultSharedPreferences(app)
                .getString("pl.aprilapps.easyphotopicker.last_photo", null));
        assertEquals(target.getName(), output.getLastPathSegment());
        // The test writes the photo to that path itself, as a camera app would, and returns
        // RESULT_OK with no data because the output goes to the file.
        jpeg(target, 1600, 2000, Color.BLUE);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        cropReachesEditor(1440, Color.BLUE);
    }

    @Test
    public void myCreationsAfterFacebookInterstitial() {
        launchAndFetch();
        activity.findViewById(R.id.ivmycreation).performClick();
        // With an interstitial loaded, the click sets the ad's dismiss listener, and
        // CreationActivity is already queued as started.
        assertNotNull(InterstitialManager.getInstance().dismissListener);
        assertEquals(CreationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareAppAfterGoogleInterstitial() throws IOException {
        // The replacement matches only ads_status, flipping it to "0" while the top-level status
        // stays "1".
        serve(ADS.replace("s_status\":\"1", "s_status\":\"0"));
        launchAndFetch();
        InterstitialAdManager google = InterstitialAdManager.instance;
        // With ads_status "0" only InterstitialAdManager is created, and no native ad is loaded.
        assertTrue(google.ad.a());
        assertNull(InterstitialManager.instance);
        assertNull(activity.nativeAd);
        activity.findViewById(R.id.ivshareapp).performClick();
        assertNotNull(google.listener);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text must end with the app's store page URL.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                " https://play.google.com/store/apps/details?id=" + PKG));
    }

    @Test
    public void configWithoutAdsOrUnansweredLeavesNoAdNetwork() throws IOException {
        // Three failing answers: a top-level status of "0", a body that is not JSON, and null,
        // where the server is stopped so the request gets no answer.
        for (String body : new String[] {ADS.replace("{\"status\":\"1", "{\"status\":\"0"), "<html>", null}) {
            if (body == null) {
                server.stop(0);
                // The list left by the previous round is cleared.
                MainActivity.mediaItems = null;
            } else {
                serve(body);
            }
            launchAndFetch();
            // In every case the list ends up empty, no ad manager is set and the click goes
            // straight to CreationActivity.
            assertTrue(MainActivity.mediaItems.isEmpty());
            assertNull(InterstitialManager.instance);
            assertNull(InterstitialAdManager.instance);
            assertNull(activity.nativeAd);
            activity.findViewById(R.id.ivmycreation).performClick();
            assertEquals(CreationActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // Cleared so the next round's null check starts from an unset instance.
            InterstitialManager.instance = null;
        }
    }
}
