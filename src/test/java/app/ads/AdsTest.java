/*
 * Robolectric tests of the two interstitial managers, the native-ad listeners and the ad config
 * response parser. The activity tests go through start, which serves the stub config with
 * ads_status switched and builds MainActivity, then idles until the fetch has filled
 * MainActivity.mediaItems. Status "0" leads through InterstitialAdManager, and "1" through
 * InterstitialManager and the native ad views. The static mediaItems and both manager instances
 * outlive a test, so reset clears them before each one and getInstance then builds a fresh
 * manager. The parse tests hand AdConfigRequest a NetworkResponse directly, with no server.
 */
package app.ads;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.config.AdConfigRequest;
import c.c.b.b.a.l;

import com.android.volley.*;
import com.facebook.ads.*;
import com.sun.net.httpserver.HttpServer;
import com.tordetix.photo.maker.*;
import com.tordetix.photo.maker.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import org.apache.http.client.utils.DateUtils;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Counts runs of the close callbacks handed to showAd; JUnit makes a new test object for each
     * test, so it starts at 0 every time.
     */
    private int closed;

    @Before
    public void reset() {
        MainActivity.mediaItems = null;
        InterstitialAdManager.instance = null;
        InterstitialManager.instance = null;
    }

    @After
    public void stop() {
        // server stays null in tests that never call start; stop(0) closes it without waiting, so
        // the next test can start its own.
        if (server != null) server.stop(0);
    }

    private MainActivity start(String adsStatus) throws Exception {
        // The replace only matches the exact text "ads_status": "1" with one space after the
        // colon; if the stub spells it otherwise, the served status stays as the file has it.
        server = AppTestSupport.configServer(Files.readString(Path.of("stubs/config/ads.json"))
                .replace("\"ads_status\": \"1\"", "\"ads_status\": \"" + adsStatus + "\""));
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fails the test unless the config fetch yields a non-empty mediaItems within idleUntil's
        // limit, so every caller starts with the config in place.
        assertTrue(AppTestSupport.idleUntil(() -> MainActivity.mediaItems != null && !MainActivity.mediaItems.isEmpty()));
        return a;
    }

    private l googleAd(GoogleInterstitialCallback cb) {
        l ad = new l(ctx);
        ad.c(cb);
        return ad;
    }

    @Test
    public void googleStartInterstitialShownThenReloaded() throws Exception {
        // Status "0" must leave nativeAd null and the native container empty.
        MainActivity a = start("0");
        InterstitialAdManager m = InterstitialAdManager.getInstance();
        assertTrue(m.ad.a());
        assertNull(a.nativeAd);
        assertEquals(0, a.nativeAdContainer.getChildCount());
        // A one-element array, because the lambda can only capture effectively final locals but
        // must record what it saw.
        boolean[] unloadedAtClose = {false};
        // The callback records m.ad.a() at the moment of closing; the asserts below expect it
        // false then and true again once showAd has returned.
        m.showAd(() -> { closed++; unloadedAtClose[0] = !m.ad.a(); });
        assertEquals(1, closed);
        assertTrue(unloadedAtClose[0]);
        assertTrue(m.ad.a());
        // A bare new l replaces the ad, and showAd must still run the close callback, taking
        // closed from 1 to 2.
        m.ad = new l(ctx);
        m.showAd(() -> closed++);
        assertEquals(2, closed);
    }

    @Test
    public void googleRetriesOnceAfterFailedLoad() {
        InterstitialAdManager m = InterstitialAdManager.getInstance();
        // One callback object is reused across three ads, so whatever it or m counts carries over
        // from one u(3) to the next.
        GoogleInterstitialCallback cb = new GoogleInterstitialCallback(m);
        m.ad = googleAd(cb);
        // The first u(3) leaves a() true and the second leaves it false, so the outcome of u(3)
        // depends on how many came before.
        cb.u(3);
        assertTrue(m.ad.a());
        m.ad = googleAd(cb);
        cb.u(3);
        assertFalse(m.ad.a());
        // After loadAd and showAd, which must run the callback once, a further u(3) leaves a()
        // true again, so this pair sets back what the earlier calls counted.
        m.loadAd();
        m.showAd(() -> closed++);
        assertEquals(1, closed);
        m.ad = googleAd(cb);
        cb.u(3);
        assertTrue(m.ad.a());
    }

    @Test
    public void facebookStartInterstitialShownThenReloaded() throws Exception {
        start("1");
        InterstitialManager m = InterstitialManager.getInstance();
        assertTrue(m.ad.isAdLoaded());
        boolean[] unloadedAtClose = {false};
        // isAdLoaded is read inside the callback: the ad must be unloaded while closing and loaded
        // again after showAd returns.
        m.showAd(() -> { closed++; unloadedAtClose[0] = !m.ad.isAdLoaded(); });
        assertEquals(1, closed);
        assertTrue(unloadedAtClose[0]);
        assertTrue(m.ad.isAdLoaded());
        // A fresh InterstitialAd that was never loaded; showAd must still run the callback, so
        // closed goes from 1 to 2.
        m.ad = new InterstitialAd(ctx, "x");
        m.showAd(() -> closed++);
        assertEquals(2, closed);
    }

    @Test
    public void facebookRetriesOnceAndSkipsInvalidatedAd() {
        InterstitialManager m = InterstitialManager.getInstance();
        InterstitialLoadListener listener = new InterstitialLoadListener(m);
        AdError error = new AdError("no fill");
        m.ad = new InterstitialAd(ctx, "x");
        // An error on a fresh ad must leave isAdLoaded true, and a second error on another fresh
        // ad must leave it false, so only one retry follows in a row.
        listener.onError(m.ad, error);
        assertTrue(m.ad.isAdLoaded());
        m.ad = new InterstitialAd(ctx, "x");
        listener.onError(m.ad, error);
        assertFalse(m.ad.isAdLoaded());
        m.ad.loadAd();
        m.showAd(() -> closed++);
        // After a showAd, an error is retried again (true below), so showing resets the retry
        // allowance.
        m.ad = new InterstitialAd(ctx, "x");
        listener.onError(m.ad, error);
        assertTrue(m.ad.isAdLoaded());

        // An ad that reports itself invalidated even after loadAd. Across this showAd and the
        // earlier one the callback runs once in total, and afterwards m.ad is loaded again.
        m.ad = new InterstitialAd(ctx, "x") {
            public boolean isAdInvalidated() { return true; }
        };
        m.ad.loadAd();
        m.showAd(() -> closed++);
        assertEquals(1, closed);
        assertTrue(m.ad.isAdLoaded());
    }

    @Test
    public void facebookNativeFillsMainOnlyForCurrentAd() throws Exception {
        MainActivity a = start("1");
        // With status "1" the native container holds exactly bannerContainer and
        // ad_choices_container holds an AdOptionsView. The call-to-action stays INVISIBLE before
        // any ad data arrives.
        assertEquals(1, a.nativeAdContainer.getChildCount());
        assertSame(a.bannerContainer, a.nativeAdContainer.getChildAt(0));
        assertTrue(((ViewGroup) a.findViewById(R.id.ad_choices_container)).getChildAt(0) instanceof AdOptionsView);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.native_ad_call_to_action).getVisibility());

        // The getters return fixed texts, so each filled view can be matched against texts below.
        NativeAd other = new NativeAd(a, "y") {
            public String getAdvertiserName() { return "Title"; }
            public String getAdBodyText() { return "Body"; }
            public String getAdSocialContext() { return "Social"; }
            public String getAdCallToAction() { return "Install"; }
            public String getSponsoredTranslation() { return "Sponsored"; }
            public boolean hasCallToAction() { return true; }
        };
        // other is not a.nativeAd, so onAdLoaded must leave the container at one child.
        new FacebookAdListener(a).onAdLoaded(other);
        assertEquals(1, a.nativeAdContainer.getChildCount());
        // Once other is the activity's current ad, the same call fills the views and the container
        // grows to two children.
        a.nativeAd = other;
        new FacebookAdListener(a).onAdLoaded(other);
        assertEquals(2, a.nativeAdContainer.getChildCount());
        int[] ids = {R.id.native_ad_title, R.id.native_ad_body, R.id.native_ad_social_context,
                R.id.native_ad_call_to_action, R.id.native_ad_sponsored_label};
        String[] texts = {"Title", "Body", "Social", "Install", "Sponsored"};
        // ids and texts pair by index; for example, index 3 is native_ad_call_to_action with
        // "Install", which must now be VISIBLE where it started INVISIBLE.
        for (int i = 0; i < ids.length; i++) {
            TextView view = a.bannerContainer.findViewById(ids[i]);
            assertEquals(texts[i], view.getText().toString());
            assertEquals(View.VISIBLE, view.getVisibility());
        }
    }

    @Test
    public void nativeAdsInCreationAndSave() {
        AdConfig config = new AdConfig();
        config.nativeAd = "TEST_FB_NATIVE";
        config.glNativeKey = "gl";
        // The list holds config itself, so setting adsStatus in the loop changes what both
        // activities read without rebuilding the list.
        MainActivity.mediaItems = new ArrayList<>(List.of(config));
        // A file uri for a path that does not exist; SaveActivity must still set up with it.
        Intent save = new Intent(ctx, SaveActivity.class).setData(Uri.parse("file:///none.jpg"));
        for (String status : new String[]{"0", "1"}) {
            config.adsStatus = status;
            CreationActivity c = Robolectric.buildActivity(CreationActivity.class).setup().get();
            SaveActivity s = Robolectric.buildActivity(SaveActivity.class, save).setup().get();
            // Status "0" must leave both native containers empty, and "1" must give each exactly
            // one child.
            int ads = status.equals("0") ? 0 : 1;
            assertEquals(ads, c.nativeAdContainer.getChildCount());
            assertEquals(ads, s.nativeAdContainer.getChildCount());
            // These NativeAd objects are new, not the activities' own, so onAdLoaded must change
            // neither container.
            new FacebookNativeAdListener(c).onAdLoaded(new NativeAd(c, "stale"));
            new SaveFacebookAdListener(s).onAdLoaded(new NativeAd(s, "stale"));
            assertEquals(ads, c.nativeAdContainer.getChildCount());
            assertEquals(ads, s.nativeAdContainer.getChildCount());
        }
    }

    private static Response<String> parse(byte[] body, String... headers) {
        List<Header> list = new ArrayList<>();
        // headers alternate name and value; an odd count indexes past the end and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < headers.length; i += 2) list.add(new Header(headers[i], headers[i + 1]));
        // Status 200, not-modified false and network time 0; parseNetworkResponse is called
        // directly on the request.
        return new AdConfigRequest(0, "http://127.0.0.1/", null, null)
                .parseNetworkResponse(new NetworkResponse(200, body, false, 0, list));
    }

    private static String httpDate(long time) {
        // formatDate writes an HTTP date to whole seconds; the times used below are whole seconds,
        // so serverDate and lastModified survive the round trip exactly.
        return DateUtils.formatDate(new Date(time));
    }

    private static void assertAbout(long expected, long before, long after, long actual) {
        // The parser reads the clock between before and after, so now plus expected must fall in
        // that window; for example, expected 60_000 with before 1000 and after 1005 allows 61_000
        // to 61_005.
        assertTrue(actual >= before + expected && actual <= after + expected);
    }

    @Test
    public void parseCharsetCacheControlAndValidators() {
        // In ISO-8859-1 "café" is four bytes, so the string only comes back equal if the parser
        // decodes by the charset in Content-Type.
        byte[] body = "café".getBytes(ISO_8859_1);
        long date = 1_700_000_000_000L, modified = 1_600_000_000_000L;
        long before = System.currentTimeMillis();
        // Cache-Control wins over Expires: max-age=60 sets softTtl to now plus 60 s and
        // stale-while-revalidate=30 sets ttl to now plus 90 s, though Expires lies 999 s after
        // Date.
        Response<String> r = parse(body, "Content-Type", "text/plain; charset=ISO-8859-1",
                "Cache-Control", "public, max-age=60, stale-while-revalidate=30",
                "Expires", httpDate(date + 999_000), "Date", httpDate(date),
                "Last-Modified", httpDate(modified), "ETag", "\"v1\"");
        long after = System.currentTimeMillis();
        assertEquals("café", r.result);
        Cache.Entry e = r.cacheEntry;
        assertAbout(60_000, before, after, e.softTtl);
        assertAbout(90_000, before, after, e.ttl);
        assertEquals(date, e.serverDate);
        assertEquals(modified, e.lastModified);
        assertEquals("\"v1\"", e.etag);
        assertArrayEquals(body, e.data);
        // responseHeaders is looked up by header name, and allResponseHeaders keeps all six
        // headers passed.
        assertEquals("\"v1\"", e.responseHeaders.get("ETag"));
        assertEquals(6, e.allResponseHeaders.size());
    }

    @Test
    public void mustRevalidateExpiresAndNoStore() {
        long before = System.currentTimeMillis();
        // must-revalidate drops the stale-while-revalidate grace, so ttl equals softTtl at now
        // plus 60 s.
        Cache.Entry must = parse(new byte[0], "Cache-Control", "max-age=60, stale-while-revalidate=30, must-revalidate").cacheEntry;
        long date = 1_700_000_000_000L;
        // With no Cache-Control the lifetime is Expires minus Date, 120 s, added to the current
        // time for both softTtl and ttl.
        Cache.Entry expires = parse(new byte[0], "Date", httpDate(date), "Expires", httpDate(date + 120_000)).cacheEntry;
        long after = System.currentTimeMillis();
        assertAbout(60_000, before, after, must.softTtl);
        assertEquals(must.softTtl, must.ttl);
        assertAbout(120_000, before, after, expires.softTtl);
        assertEquals(expires.softTtl, expires.ttl);
        // Expires alone, with no Date header, gives ttl 0.
        assertEquals(0, parse(new byte[0], "Expires", httpDate(date)).cacheEntry.ttl);
        // Either token stops caching even with max-age=60 present: the body is still parsed, but
        // cacheEntry is null.
        for (String token : new String[]{"no-cache", "no-store"}) {
            Response<String> r = parse("x".getBytes(ISO_8859_1), "Cache-Control", "max-age=60, " + token);
            assertEquals("x", r.result);
            assertNull(r.cacheEntry);
        }
    }
}
