/*
 * Fetches the app's ad configuration over HTTP with Volley, caches it according to the response's
 * caching headers, and then starts ad loading from it. parseNetworkResponse runs first: it decodes
 * the body and builds a cache entry from the headers. Volley then passes the string to
 * deliverResponse, which cancels the listener's progress dialog, parses the JSON into one AdConfig
 * kept in MainActivity's static list, and reads every later value from that first entry. The
 * entry's gAppId is used for the one-time setup block, and its adsStatus chooses between loading
 * Google interstitial and native ads or Facebook native and interstitial ads.
 */
package app.ads.config;

import android.os.RemoteException;
import android.util.Log;

import c.c.b.b.a.l;
import c.c.b.b.a.s;
import c.c.b.b.a.y.b.o0;
import c.c.b.b.d.k;
import c.c.b.b.g.a.ab;
import c.c.b.b.g.a.ak2;
import c.c.b.b.g.a.am2;
import c.c.b.b.g.a.cm2;
import c.c.b.b.g.a.d0;
import c.c.b.b.g.a.dm2;
import c.c.b.b.g.a.fj2;
import c.c.b.b.g.a.gb;
import c.c.b.b.g.a.i5;
import c.c.b.b.g.a.oj2;
import c.c.b.b.g.a.pi2;
import c.c.b.b.g.a.q2;
import c.c.b.b.g.a.sj2;
import c.c.b.b.g.a.wk2;
import app.ads.AdConfig;
import app.ads.FacebookAdListener;
import app.ads.GoogleInterstitialCallback;
import app.ads.GoogleNativeAdListener;
import app.ads.InterstitialAdManager;
import app.ads.InterstitialLoadListener;
import app.ads.InterstitialManager;
import app.ads.NativeAdCallback;
import app.ads.ProgressResponseListener;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.tordetix.photo.maker.MainActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigRequest extends Request<String> {

   /**
    * Monitor that guards reads and writes of the listener field, which can be touched from
    * Volley's worker threads and from the delivery thread.
    */
   public final Object lock = new Object();

   /**
    * Replaced only under lock. deliverResponse copies it under the lock and then runs the ad setup without
    * holding the lock.
    */
   public Response.Listener<String> listener;

   // Parses the ad configuration and initialises the ad network it selects.
   @Override
   public void deliverResponse(String response) {
      // Copying into a local lets the rest of the method run without holding the lock, so a slow
      // ad setup never blocks a thread that replaces the listener.
      Response.Listener<String> listener;
      synchronized (lock) {
         listener = AdConfigRequest.this.listener;
      }
      if (listener != null) {
         // The listener must be a ProgressResponseListener; any other listener type makes this
         // cast throw ClassCastException.
         ProgressResponseListener responseListener = (ProgressResponseListener) listener;
         Log.e("Response", response + "mahk");

         // The dialog is cancelled before any parsing, so it goes away even when the response
         // holds no usable config.
         responseListener.dialog.cancel();
         try {
            // The static list is replaced on every delivery, so a config from an earlier response
            // never survives a failed or non-"1" reply.
            MainActivity.mediaItems = new ArrayList<>();
            JSONObject object = new JSONObject(response);
            // The status is compared as a string, so a numeric 1 in the JSON still matches because
            // getString converts it, while "0" or any other value adds nothing.
            if (object.getString("status").equals("1")) {
               JSONObject two = object.getJSONObject("ads");
               Log.e("App Id", two.getString("g_app_id"));
               Log.e("Ads Status", two.getString("ads_status"));
               AdConfig mediaItem = new AdConfig();
               mediaItem.banner = two.getString("banner");
               mediaItem.fbBanner = two.getString("fb_banner");
               mediaItem.fbInterstitial = two.getString("fb_interstrial");
               mediaItem.nativeAd = two.getString("native");
               mediaItem.glNativeKey = two.getString("gl_native_key");
               mediaItem.interstitial = two.getString("interstrial");
               mediaItem.gAppId = two.getString("g_app_id");
               mediaItem.adsStatus = two.getString("ads_status");
               // The item is added before the banner and version lookups, so a missing "version"
               // key throws after the add and the config is still used below.
               MainActivity.mediaItems.add(mediaItem);
               Log.e("Banner", two.getString("banner"));
               Log.e("Version", two.getString("version"));
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }
         // No ad config (another status, or JSON that can't be read): no ad network to set up.
         if (MainActivity.mediaItems.isEmpty()) {
            return;
         }

         MainActivity activity = responseListener.activity;
         // Only the first entry is read, here and in every later use of the list.
         String appid = MainActivity.mediaItems.get(0).gAppId;
         am2 settingManager = am2.c();
         // The d and e flags are checked and d is set under the manager's own lock, so a second
         // delivery, or one racing on another thread, skips the whole block.
         synchronized (settingManager.b) {
            if (!settingManager.d && !settingManager.e) {
               settingManager.d = true;
               if (activity == null) {
                  throw new IllegalArgumentException("Context cannot be null.");
               }

               try {
                  // The shared ab instance is created lazily in its static field the first time
                  // this path runs.
                  if (ab.b == null) {
                     ab.b = new ab();
                  }
                  ab.b.a(activity, appid);
                  settingManager.b(activity);
                  settingManager.c_4.t4(new gb());
                  settingManager.c_4.initialize();
                  wk2 remote = settingManager.c_4;
                  cm2 initListener = new cm2(settingManager, activity);
                  remote.r6(appid, new c.c.b.b.e.b_2<>(initListener));

                  d0.a(activity);
                  if (!sj2.j.f.a(d0.G2).booleanValue() && !settingManager.a().endsWith("0")) {
                     k.h2("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                     settingManager.h = new dm2(settingManager);
                  }
               } catch (RemoteException e) {
                  k.Y1("MobileAdsSettingManager initialization failed", e);
               }


            }
         }
         Log.e("Google app id", "onCreate: " + MainActivity.mediaItems.get(0).gAppId);
         Log.e("FB Nativ Banner", "onCreate: " + MainActivity.mediaItems.get(0).nativeAd);


         // A case-insensitive "0" selects Google; any other value, including an empty string,
         // selects the Facebook branch.
         if (MainActivity.mediaItems.get(0).adsStatus.equalsIgnoreCase("0")) {
            // Google interstitial
            InterstitialAdManager interstitialAdManager = InterstitialAdManager.getInstance();
            // The ad object is stored on the shared manager instance, and its unit id and callback
            // are set before loadAd is called.
            interstitialAdManager.ad = new l(activity);
            interstitialAdManager.ad.d(MainActivity.mediaItems.get(0).interstitial);
            interstitialAdManager.ad.c(new GoogleInterstitialCallback(interstitialAdManager));
            interstitialAdManager.loadAd();

            // Google native ad
            String nativeKey = MainActivity.mediaItems.get(0).glNativeKey;
            o0.k(activity, "context cannot be null");
            fj2 client = sj2.j.b;
            gb adapterCreator = new gb();
            // The builder is created for the native ad unit from glNativeKey and is then
            // configured step by step before it is built.
            ak2 loaderBuilder = (ak2) new oj2(client, activity, nativeKey, adapterCreator).b(activity, false);
            GoogleNativeAdListener nativeAdListener = new GoogleNativeAdListener(activity);
            NativeAdCallback adCallback = new NativeAdCallback(activity);
            // Each builder step catches its own RemoteException, so a failure in one step is
            // logged and the remaining steps still run.
            try {
               loaderBuilder.F1(new i5(adCallback));
            } catch (RemoteException e) {
               k.Y1("Failed to add google native ad listener", e);
            }
            // Default video options are wrapped into the native ad options that are passed to the
            // builder below.
            s videoOptions = new s.a_2().a();
            c.c.b.b.a.u.c_2.a_2 optionsBuilder = new c.c.b.b.a.u.c_2.a_2();
            optionsBuilder.d = videoOptions;
            c.c.b.b.a.u.c_2 nativeOptions = optionsBuilder.a();
            try {
               loaderBuilder.S2(new q2(nativeOptions));
            } catch (RemoteException e) {
               k.Y1("Failed to specify native ad options", e);
            }
            try {
               loaderBuilder.C1(new pi2(nativeAdListener));
            } catch (RemoteException e) {
               k.Y1("Failed to set AdListener.", e);
            }
            c.c.b.b.a.d_2 adLoader;
            try {
               adLoader = new c.c.b.b.a.d_2(activity, loaderBuilder.J2());
            } catch (RemoteException e) {
               k.U1("Failed to build AdLoader.", e);
               adLoader = null;
            }
            adLoader.a(new c.c.b.b.a.e_2.a_2().a());

         } else {
            // Facebook native ad
            Log.e("fb_native_in", "nativeFbAd: " + MainActivity.mediaItems.get(0).nativeAd);
            NativeAd nativeAd = new NativeAd(activity, MainActivity.mediaItems.get(0).nativeAd);
            // The native ad is stored on the activity's field before loading starts, so the
            // activity holds it while the listener callbacks run.
            activity.nativeAd = nativeAd;
            FacebookAdListener facebookAdListener = new FacebookAdListener(activity);
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(facebookAdListener).build());

            // Facebook interstitial
            InterstitialManager interstitialManager = InterstitialManager.getInstance();
            AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
            AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
            InterstitialAd interstitialAd = new InterstitialAd(activity, MainActivity.mediaItems.get(0).fbInterstitial);
            // The interstitial is kept on the shared manager before loadAd, with a listener built
            // around that same manager.
            interstitialManager.ad = interstitialAd;
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialLoadListener(interstitialManager)).build());
         }
      }
   }

   public AdConfigRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
      super(method, url, errorListener);
      // Kept for deliverResponse; the error listener goes to the base Request.
      this.listener = listener;
   }

   // Decodes the body and builds a cache entry from the caching headers.
   @Override
   public Response<String> parseNetworkResponse(NetworkResponse response) {
      // Decodes with the charset named in the response headers; if that charset is unsupported,
      // the platform default is used instead.
      String parsed;
      try {
         parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
      } catch (UnsupportedEncodingException e) {
         parsed = new String(response.data);
      }
      // A single timestamp is the base for every expiry computed below.
      long now = System.currentTimeMillis();
      Map<String, String> headers = response.headers;
      long serverDate = 0L;
      long lastModified = 0L;
      long serverExpires = 0L;
      long softExpire = 0L;
      long finalExpire = 0L;
      long maxAge = 0L;
      long staleWhileRevalidate = 0L;
      boolean hasCacheControl = false;
      boolean mustRevalidate = false;
      String serverEtag = null;
      String headerValue;
      if ((headerValue = headers.get("Date")) != null) {
         serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
      }
      if ((headerValue = headers.get("Cache-Control")) != null) {
         hasCacheControl = true;
         // A split limit of 0 drops trailing empty tokens, so a trailing comma adds no extra
         // token.
         String[] tokens = headerValue.split(",", 0);

         for (int i = 0; i < tokens.length; ++i) {
            String token = tokens[i].trim();
            // A no-cache or no-store token ends parsing at once, even when earlier tokens already
            // set maxAge, so no cache entry is built.
            if (!token.equals("no-cache") && !token.equals("no-store")) {
               if (token.startsWith("max-age=")) {
                  // A value that isn't a number, such as "max-age=abc", is ignored and maxAge
                  // stays 0, which gives finalExpire = now.
                  try {
                     maxAge = Long.parseLong(token.substring(8));
                  } catch (Exception ignored) {
                  }
               } else if (token.startsWith("stale-while-revalidate=")) {
                  try {
                     staleWhileRevalidate = Long.parseLong(token.substring(23));
                  } catch (Exception ignored) {
                  }
               } else if (!token.equals("must-revalidate") && !token.equals("proxy-revalidate")) {
               } else {
                  mustRevalidate = true;
               }
            } else {
               // Not cacheable: deliver the body without a cache entry
               return Response.success(parsed, null);
            }
         }
      }

      if ((headerValue = headers.get("Expires")) != null) {
         serverExpires = HttpHeaderParser.parseDateAsEpoch(headerValue);
      }

      if ((headerValue = headers.get("Last-Modified")) != null) {
         lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
      }

      if ((headerValue = headers.get("ETag")) != null) {
         serverEtag = headerValue;
      }

      if (hasCacheControl) {
         // For example, with "max-age=60, stale-while-revalidate=30", finalExpire = now + 60000
         // and softExpire = now + 90000; with must-revalidate added, both are now + 60000.
         finalExpire = now + maxAge * 1000L;
         if (mustRevalidate) {
            softExpire = finalExpire;
         } else {
            softExpire = finalExpire + staleWhileRevalidate * 1000L;
         }
      } else if (serverDate > 0L && serverExpires >= serverDate) {
         softExpire = now + (serverExpires - serverDate);
         finalExpire = softExpire;
      }

      Cache.Entry entry = new Cache.Entry();
      entry.data = response.data;
      entry.etag = serverEtag;
      entry.softTtl = finalExpire;
      entry.ttl = softExpire;
      entry.serverDate = serverDate;
      entry.lastModified = lastModified;
      // Both the header map and the full header list are kept on the entry along with the raw body
      // bytes.
      entry.responseHeaders = headers;
      entry.allResponseHeaders = response.allHeaders;

      return Response.success(parsed, entry);
   }
}
