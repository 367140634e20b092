// Stands in for GPUImage's GPUImageOverlayBlendFilter: the overlay blend, computed on the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

public class GPUImageOverlayBlendFilter extends GPUImageTwoInputFilter {

    /**
     * The second bitmap is stretched over the source. Per channel, with b the source and s the
     * overlay (0..1, straight alpha): B = b <= 0.5 ? 2bs : 1 - 2(1-b)(1-s), composited as
     * out = s*as*(1-ab) + b*ab*(1-as) + as*ab*B over alpha ao = as + ab*(1-as).
     */
    @Override
    public Bitmap apply(Bitmap source) {
        if (secondBitmap == null) {
            return super.apply(source);
        }
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap overlay = Bitmap.createScaledBitmap(secondBitmap, w, h, true);
        int[] base = new int[w * h];
        int[] top = new int[w * h];
        source.getPixels(base, 0, w, 0, 0, w, h);
        overlay.getPixels(top, 0, w, 0, 0, w, h);
        for (int i = 0; i < base.length; i++) {
            base[i] = blend(base[i], top[i]);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(base, 0, w, 0, 0, w, h);
        return result;
    }

    private static int blend(int b, int s) {
        float ab = (b >>> 24) / 255f;
        float as = (s >>> 24) / 255f;
        float ao = as + ab * (1 - as);
        if (ao <= 0) {
            return 0;
        }
        int out = Math.round(ao * 255) << 24;
        for (int shift = 16; shift >= 0; shift -= 8) {
            float cb = ((b >> shift) & 0xff) / 255f;
            float cs = ((s >> shift) & 0xff) / 255f;
            float mixed = cb <= 0.5f ? 2 * cb * cs : 1 - 2 * (1 - cb) * (1 - cs);
            float c = (cs * as * (1 - ab) + cb * ab * (1 - as) + as * ab * mixed) / ao;
            out |= Math.min(255, Math.round(c * 255)) << shift;
        }
        return out;
    }
}
