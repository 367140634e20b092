/*
 * Static helpers shared by the test classes; none keeps state of its own. configServer must run
 * before MainActivity is built so the config fetch finds the server. mediaStore must run before
 * any insert or query on MediaStore, and clearFileProviderRoots before a FileProvider uri is
 * built. idleUntil drives the main looper while a caller waits on work from other threads.
 */
package com.tordetix.photo.maker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.ConfigServer;
import standin.MediaStoreProvider;

/** What the tests and the start command share: the stub config server, the media store stand-in, the main looper. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Serves json as the ad config on 127.0.0.1 and points the config_url setting at it. */
    public static HttpServer configServer(Path json) throws IOException {
        HttpServer server = ConfigServer.start(0, json);
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the url is in place before the caller builds
        // MainActivity.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("config_url", ConfigServer.url(server)).commit();
        return server;
    }

    public static HttpServer configServer(String json) throws IOException {
        // The json goes to a temp file that is deleted when the JVM exits, and the Path overload
        // serves that file.
        Path file = Files.createTempFile("ads", ".json");
        Files.writeString(file, json);
        file.toFile().deleteOnExit();
        return configServer(file);
    }

    /** The device's media store, played by the SQLite stand-in. */
    public static void mediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** FileProvider keeps its roots per authority for the JVM, but each test has new data and storage dirs. */
    public static void clearFileProviderRoots() throws ReflectiveOperationException {
        // A private static field reached by reflection; if FileProvider has no such field,
        // getDeclaredField throws NoSuchFieldException, which reaches the caller as a
        // ReflectiveOperationException.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper until done holds (the config fetch and Glide finish on other threads), 10 s at most. */
    public static boolean idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        // Each round runs pending main-looper work, checks done, then sleeps 10 ms, so about 1000
        // rounds fit in the 10 s; false tells the caller to fail.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            SystemClock.sleep(10);
        }
        return false;
    }
}
