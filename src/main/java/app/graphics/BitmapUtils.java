/*
 * Blurs a bitmap by running box blurs over its pixels held in int arrays. Each pass blurs the rows
 * of one array into the other in transposed order. Calling it twice blurs both directions and
 * leaves the image upright back in the first array. Three such rounds give the final result, which
 * goes into a new ARGB_8888 bitmap.
 */
package app.graphics;

import android.graphics.Bitmap;

/**
 * Pixel operations on bitmaps.
 */
public class BitmapUtils {

    /**
     * Returns a blurred copy of source; source itself is left as it is. Three box passes of
     * radius / 2 in each direction approach a Gaussian with a sigma of about radius / 2, the look
     * of a stack blur of that radius. A radius below 1 gives an unblurred copy.
     */
    public static Bitmap blur(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Two int arrays the size of the image, 8 bytes per pixel on top of both bitmaps.
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // For example, radius 10 gives box 5, an 11-pixel window. Radius 0 gives box 0, a window
        // of one pixel, so the pixels are copied unchanged.
        int box = Math.max(0, (radius + 1) / 2);
        for (int pass = 0; pass < 3; pass++) {
            // Each call blurs the rows and writes them transposed, so two calls blur both
            // directions and bring the image back upright.
            boxBlurTransposed(pixels, buffer, width, height, box);
            // Width and height, and the two arrays, swap roles, so after this call the result is
            // back in pixels.
            boxBlurTransposed(buffer, pixels, height, width, box);
        }
        // The copy is always ARGB_8888, whatever the source's config.
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Averages each pixel of a width x height image with the box pixels on either side in its row
     * (edge pixels repeat past the border) and stores the result at (y, x) of a height x width
     * image.
     */
    private static void boxBlurTransposed(int[] src, int[] dst, int width, int height, int box) {
        int size = box * 2 + 1;
        // half rounds each average to the nearest value. For example, with box 1 (size 3) a sum of
        // 7 gives (7 + 1) / 3 = 2.
        int half = size / 2;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            // Each channel is summed separately; alpha is read with >>> so its top bit doesn't
            // turn the value negative.
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -box; i <= box; i++) {
                // The first window reaches box pixels before the row starts. Those indices clamp
                // to 0, so the edge pixel counts several times, and on rows narrower than the
                // window they clamp to the last pixel too.
                int p = src[row + Math.min(Math.max(i, 0), width - 1)];
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int x = 0; x < width; x++) {
                // Writing at x * height + y stores the row as a column of the output.
                dst[x * height + y] = ((a + half) / size) << 24 | ((r + half) / size) << 16 | ((g + half) / size) << 8 | ((b + half) / size);
                // Slide the window one pixel right: add the pixel entering, drop the one leaving.
                int in = src[row + Math.min(x + box + 1, width - 1)];
                // Leaving the window for x is the pixel at x - box, clamped so the left edge
                // repeats.
                int out = src[row + Math.max(x - box, 0)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                b += (in & 0xFF) - (out & 0xFF);
            }
        }
    }
}
