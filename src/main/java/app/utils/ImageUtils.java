/*
 * Screen measurements and size-limited bitmap decoding used across the app. Both decoders read the
 * bounds first without allocating pixels. sampleSize then picks a power-of-two reduction that
 * keeps the result at least the requested size, and a second decode loads the reduced pixels.
 * Files and assets that fail to decode, or run out of memory, give null rather than throw.
 */
package app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;

/**
 * Screen metrics and bitmap loading shared by the activities and adapters.
 */
public class ImageUtils {

    public static int screenWidth(Context context) {
        // Width in px, from the current display metrics.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // Rounding gives whole pixels. For example, 5dp at density 2.625 is 13.125, which rounds
        // to 13.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Decodes the file at path, halved (inSampleSize) while it stays at least size[0] x size[1],
     * so the result is between that size and twice it. Null when the file can't be decoded.
     */
    public static Bitmap decodeBitmap(int[] size, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A missing or non-image file leaves the sizes unset, so it is treated as undecodable.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = sampleSize(options, size);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Filtering smooths the result when it is resized.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Decodes an asset (a path under assets/) downsampled like decodeBitmap. Null when it is
     * missing or can't be decoded.
     */
    public static Bitmap loadAssetBitmap(Context context, int[] size, String assetPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // The stream is read twice: once for the bounds, once for the pixels.
            try (InputStream in = context.getAssets().open(assetPath)) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, options);
            }
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            options.inSampleSize = sampleSize(options, size);
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getAssets().open(assetPath)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | OutOfMemoryError e) {
            return null;
        }
    }

    // The largest power of two that keeps both sides at or above the requested size.
    private static int sampleSize(BitmapFactory.Options bounds, int[] size) {
        int sample = 1;
        // For example, a 4000x3000 image with a requested 500x500: 2 gives 2000x1500 and 4 gives
        // 1000x750, but 8 would give 375 rows, so the result is 4 and a 1000x750 decode.
        while (bounds.outWidth / (sample * 2) >= size[0] && bounds.outHeight / (sample * 2) >= size[1]) {
            sample *= 2;
        }
        return sample;
    }
}
