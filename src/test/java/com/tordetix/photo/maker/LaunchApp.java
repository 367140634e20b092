/*
 * Runs the app's launcher activity under Robolectric against a local ad-config server, then
 * reports what ends up on screen. launch starts the server and the media store support, stamps the
 * install time, builds the activity from the package's launch intent and waits until
 * MainActivity.mediaItems is filled. It then walks every window root, printing visible texts
 * through printTexts and drawing each root into one shared bitmap, which is written to
 * target/screen.png.
 */
package com.tordetix.photo.maker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): mvn -B -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false.
 * Serves stubs/config/ads.json on 127.0.0.1, launches the manifest's launcher activity as Android does,
 * prints what its windows show and saves a PNG of the screen. Not matched by Surefire's default includes.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        // Started before the activity is built so the config request made during launch finds it.
        HttpServer server = AppTestSupport.configServer(Path.of("stubs/config/ads.json"));
        AppTestSupport.mediaStore();
        Context context = RuntimeEnvironment.getApplication();
        // the device's answer: the app was installed just now (a first start asks for no rating)
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).firstInstallTime =
                System.currentTimeMillis();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        System.out.println("launching " + intent.getComponent().getClassName());
        // The class name comes from the manifest's launcher entry, so the run follows whatever
        // activity the manifest declares.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume, as a real start would.
        Robolectric.buildActivity(launcher, intent).setup();
        // Blocks until the config result is stored, so the printout and screenshot show the screen
        // after the fetch.
        AppTestSupport.idleUntil(() -> MainActivity.mediaItems != null);
        System.out.println("ad config: " + MainActivity.mediaItems);
        Bitmap screen = null;
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) { // the activity, then its dialogs
            System.out.println("window " + name);
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            printTexts(root);
            if (screen == null) {
                // The first root, the activity's window, fixes the bitmap size; later windows are
                // drawn onto the same bitmap.
                screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            int[] at = new int[2];
            // Each root is shifted by its screen position so a dialog lands where it sits over the
            // activity.
            root.getLocationOnScreen(at);
            Canvas canvas = new Canvas(screen);
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
        }
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + screen.getWidth() + "x" + screen.getHeight() + " -> " + png);
        server.stop(0);
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Non-empty text wins; otherwise a content description, as on an image button, is printed
        // instead.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
