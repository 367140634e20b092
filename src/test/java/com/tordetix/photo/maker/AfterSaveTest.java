/*
 * Robolectric tests of the screens reached after an edit is saved: SaveActivity,
 * ViewPhotoActivity, CreationActivity and ViewSharePhotoActivity. setUp gives each test status "1"
 * ad config through ads and a fresh red JPEG in Pictures/PIPFrames; a test that calls ads("0")
 * moves to the InterstitialAdManager branch. A test moves between screens by taking the intent the
 * last activity started and launching it with next, and the share checks pop the chooser intent
 * the same way. Gallery tests register the media store provider first and then insert rows
 * pointing at the files.
 */
package com.tordetix.photo.maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;


import app.ads.AdConfig;
import app.ads.GoogleInterstitialCallback;
import app.ads.InterstitialAdManager;
import app.ads.InterstitialLoadListener;
import app.ads.InterstitialManager;
import app.ads.views.GridImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AfterSaveTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * creationsGrid expects only files in this folder to reach the grid; photo and the newer file
     * are written here.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "Pictures/PIPFrames");
    private File photo;
    /**
     * Raised by the listeners that ads installs each time an interstitial is shown; the new test
     * object for each test starts it at 0.
     */
    private int interstitialsShown;

    @Before
    public void setUp() throws Exception {
        // Each test gets new storage directories, so roots cached by an earlier test must go
        // before a share uri is built.
        AppTestSupport.clearFileProviderRoots();
        ads("1");
        photo = jpeg(dir, Color.RED);
    }

    /** MainActivity's config fetch: mediaItems and the interstitial of that network, loaded. */
    private void ads(String status) {
        AdConfig c = new AdConfig();
        c.adsStatus = status;
        c.banner = "g-banner";
        c.fbBanner = "fb-banner";
        c.nativeAd = "fb-native";
        c.glNativeKey = "g-native";
        c.interstitial = "g-inter";
        c.fbInterstitial = "fb-inter";
        MainActivity.mediaItems = new ArrayList<>(List.of(c));
        // Nulling both instances makes getInstance build a new manager, so calling ads a second
        // time in one test replaces the earlier network's ad.
        InterstitialAdManager.instance = null;
        InterstitialManager.instance = null;
        // Status "0" goes through InterstitialAdManager with an l given c.interstitial through d
        // and a counting GoogleInterstitialCallback through c. Any other status goes through
        // InterstitialManager with a Facebook InterstitialAd.
        if (status.equals("0")) {
            InterstitialAdManager m = InterstitialAdManager.getInstance();
            m.ad = new c.c.b.b.a.l(app);
            m.ad.d(c.interstitial);
            m.ad.c(new GoogleInterstitialCallback(m) {
                @Override
                public void k() {
                    interstitialsShown++;
                    super.k();
                }
            });
            m.loadAd();
        } else {
            InterstitialManager m = InterstitialManager.getInstance();
            InterstitialAd ad = new InterstitialAd(app, c.fbInterstitial);
            m.ad = ad;
            // onInterstitialDisplayed is overridden only to count.
            ad.loadAd(ad.buildLoadAdConfig().withAdListener(new InterstitialLoadListener(m) {
                @Override
                public void onInterstitialDisplayed(Ad shown) {
                    interstitialsShown++;
                }
            }).build());
        }
    }

    private static File jpeg(File folder, int color) throws Exception {
        folder.mkdirs();
        // nanoTime in the name keeps two files made in one test, as in creationsGrid, from
        // colliding.
        File f = new File(folder, "20240101" + System.nanoTime() + ".jpg");
        // A solid 200 by 200 colour; JPEG at quality 95 is lossy, which is why assertShows allows
        // a small difference per channel.
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (OutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return f;
    }

    private void addToGallery(File f) {
        // The row carries the file path in _data and the image mime type; the provider must
        // already be registered through AppTestSupport.mediaStore.
        ContentValues values = new ContentValues();
        values.put("_data", f.getPath());
        values.put("mime_type", "image/jpeg");
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private void shareTarget(String pkg, String label) throws Exception {
        ComponentName c = new ComponentName(pkg, pkg + ".Share");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(c).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, filter);
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each call follows one launch;
        // if nothing was launched the null fails on getComponent with a NullPointerException.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    private SaveActivity saveScreen() {
        return start(SaveActivity.class, new Intent(app, SaveActivity.class).setData(Uri.parse(photo.getPath())));
    }

    /** Pixel at the centre of the view as drawn. */
    private static int centre(View v) {
        // Needs a laid-out view, because a width or height of 0 makes createBitmap throw
        // IllegalArgumentException; for the 106-pixel thumbnail the centre is (53, 53).
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    private static void assertShows(View v, int color) {
        int p = centre(v);
        // The failure message shows the pixel in hex; each channel may differ by at most 15, room
        // for JPEG loss and scaling.
        assertTrue(Integer.toHexString(p), Math.abs(Color.red(p) - Color.red(color)) < 16
                && Math.abs(Color.green(p) - Color.green(color)) < 16 && Math.abs(Color.blue(p) - Color.blue(color)) < 16);
    }

    private static View banner(Activity a) {
        ViewGroup g = a.findViewById(R.id.GadView);
        // getChildAt gives null when GadView is empty, which noAdConfigLeavesTheScreensWithoutAds
        // relies on.
        return g.getChildAt(g.getChildCount() - 1);
    }

    /** The chooser of an image share with the FileProvider uri of the photo; returns the share. */
    private Intent chooser(Activity a) throws Exception {
        // The next started intent must be the chooser, and its EXTRA_INTENT carries the actual
        // share.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.tordetix.photo.maker.fileprovider", uri.getScheme() + "://" + uri.getAuthority());
        // Reading the content uri back through the resolver and matching the file's bytes shows
        // the FileProvider maps the uri to this photo.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
        return send;
    }

    @Test
    public void saveScreenShowsThumbnailAdAndShareTargets() throws Exception {
        // The targets are registered before SaveActivity is built, so its list includes them.
        shareTarget("com.whatsapp", "WhatsApp");
        shareTarget("com.tumblr", "Tumblr");
        shareTarget("com.pinterest", "Pinterest");
        SaveActivity a = saveScreen();

        View thumb = a.findViewById(R.id.ivsharephoto);
        // The thumbnail is a square a third of 320 pixels wide: 106 after integer division.
        assertEquals(320 / 3, thumb.getWidth());
        assertEquals(320 / 3, thumb.getHeight());
        assertShows(thumb, Color.RED);
        // The status "1" config from setUp puts a native ad layout, with its title view, into
        // native_ad_container.
        assertNotNull(a.findViewById(R.id.native_ad_container).findViewById(R.id.native_ad_title));
        // the device lists them pinterest, tumblr, whatsapp: preferred apps first in the app's order, each once
        assertEquals("WhatsApp", ((TextView) a.findViewById(R.id.tvshare1)).getText().toString());
        assertEquals("Pinterest", ((TextView) a.findViewById(R.id.tvshare2)).getText().toString());
        assertEquals("Tumblr", ((TextView) a.findViewById(R.id.tvshare3)).getText().toString());

        a.findViewById(R.id.ivshare1).performClick();
        // ivshare1 sends straight to the first listed target, so the share names its component;
        // ivsharemore leaves the component null.
        assertEquals(new ComponentName("com.whatsapp", "com.whatsapp.Share"), chooser(a).getComponent());
        a.findViewById(R.id.ivsharemore).performClick();
        assertNull(chooser(a).getComponent());
        thumb.performClick();
        // Tapping the thumbnail opens ViewPhotoActivity with the photo's path as data.
        assertEquals(photo.getPath(), next(a, ViewPhotoActivity.class).getIntent().getData().getPath());
    }

    @Test
    public void viewPhotoWithTheBannerOfTheNetwork() {
        SaveActivity s = saveScreen();
        s.findViewById(R.id.ivsharephoto).performClick();
        ViewPhotoActivity v = next(s, ViewPhotoActivity.class);
        assertShows(v.findViewById(R.id.ivphoto), Color.RED);
        // Under status "1" the banner is a Facebook AdView; after ads("0") a newly built screen's
        // banner is an h_2.
        assertTrue(banner(v) instanceof com.facebook.ads.AdView);

        ads("0");
        // A new SaveActivity is needed because the first one was built under the old status.
        s = saveScreen();
        s.findViewById(R.id.ivsharephoto).performClick();
        assertTrue(banner(next(s, ViewPhotoActivity.class)) instanceof c.c.b.b.a.h_2);
    }

    private CreationActivity creations() {
        return start(CreationActivity.class, new Intent(app, CreationActivity.class));
    }

    private ViewSharePhotoActivity tapFirstCell(CreationActivity c) {
        GridView grid = c.findViewById(R.id.gvalbum);
        // performItemClick needs the grid laid out with at least one child, which the activity's
        // setup provides when the store has a matching row.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        return next(c, ViewSharePhotoActivity.class);
    }

    @Test
    public void creationsGrid() throws Exception {
        AppTestSupport.mediaStore();
        // With the provider registered but no rows, the empty-state image ivnophoto is shown.
        assertEquals(View.VISIBLE, creations().findViewById(R.id.ivnophoto).getVisibility());

        // The green file sits in DCIM, outside the app folder, and must not reach the grid, hence
        // the count of 2 below.
        addToGallery(jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM"), Color.GREEN));
        addToGallery(photo);
        long now = System.currentTimeMillis() / 1000;
        // Waits until the wall-clock second changes, so the blue file is made in a later second
        // than the red one and their order by time cannot tie.
        while (System.currentTimeMillis() / 1000 == now) {
            Thread.sleep(20);
        }
        File newer = jpeg(dir, Color.BLUE);
        addToGallery(newer);

        CreationActivity c = creations();
        assertEquals(View.GONE, c.findViewById(R.id.ivnophoto).getVisibility());
        assertNotNull(c.findViewById(R.id.native_ad_container).findViewById(R.id.native_ad_title));
        GridView grid = c.findViewById(R.id.gvalbum);
        // Only the red and blue files count, and the expected order, blue before red, puts the
        // newest first.
        assertEquals(2, grid.getAdapter().getCount());
        GridImageView first = (GridImageView) grid.getChildAt(0);
        GridImageView second = (GridImageView) grid.getChildAt(1);
        // The cell images load off the main thread, so idleUntil waits until both drawables are
        // set before any pixel is read.
        assertTrue(AppTestSupport.idleUntil(() -> first.getDrawable() != null && second.getDrawable() != null));
        assertEquals(first.getWidth(), first.getHeight());
        assertShows(first, Color.BLUE);
        assertShows(second, Color.RED);
        // Tapping the first cell opens ViewSharePhotoActivity for the newer, blue file.
        assertEquals(newer.getPath(), tapFirstCell(c).getIntent().getData().getPath());
    }

    @Test
    public void viewSharePhotoSharesAfterTheInterstitial() throws Exception {
        AppTestSupport.mediaStore();
        addToGallery(photo);
        ViewSharePhotoActivity v = tapFirstCell(creations());
        assertShows(v.findViewById(R.id.ivphoto), Color.RED);
        assertTrue(banner(v) instanceof com.facebook.ads.AdView);
        // menu_crop here must show the preloaded interstitial exactly once and then open the share
        // chooser.
        v.findViewById(R.id.menu_crop).performClick();
        assertEquals(1, interstitialsShown);
        chooser(v);
    }

    @Test
    public void noAdConfigLeavesTheScreensWithoutAds() throws Exception {
        // An empty list means no ad config: no native ad, null banners on both photo screens, and
        // menu_crop must still reach the chooser.
        MainActivity.mediaItems = new ArrayList<>();
        AppTestSupport.mediaStore();
        addToGallery(photo);
        SaveActivity s = saveScreen();
        assertEquals(0, ((ViewGroup) s.findViewById(R.id.native_ad_container)).getChildCount());
        s.findViewById(R.id.ivsharephoto).performClick();
        assertNull(banner(next(s, ViewPhotoActivity.class)));
        ViewSharePhotoActivity v = tapFirstCell(creations());
        assertNull(banner(v));
        v.findViewById(R.id.menu_crop).performClick();
        chooser(v);
    }

    @Test
    public void googleNetworkBranches() throws Exception {
        ads("0");
        AppTestSupport.mediaStore();
        addToGallery(photo);
        // Status "0" leaves the save screen's native container empty.
        assertEquals(0, ((ViewGroup) saveScreen().findViewById(R.id.native_ad_container)).getChildCount());
        CreationActivity c = creations();
        // On the creations screen the native container is GONE and rel_ads_container is shown
        // instead.
        assertEquals(View.GONE, c.findViewById(R.id.native_ad_container).getVisibility());
        assertEquals(View.VISIBLE, c.findViewById(R.id.rel_ads_container).getVisibility());
        ViewSharePhotoActivity v = tapFirstCell(c);
        assertTrue(banner(v) instanceof c.c.b.b.a.h_2);
        v.findViewById(R.id.menu_crop).performClick();
        // The count comes from the overridden k() in ads, so the interstitial went through
        // GoogleInterstitialCallback.
        assertEquals(1, interstitialsShown);
        chooser(v);
    }
}
