// Stands in for GPUImage's GPUImageFilter: the base filter, which leaves the image as it is.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

public class GPUImageFilter {

    /** Returns a new bitmap holding the filtered image (this base filter: an ARGB_8888 copy). */
    public Bitmap apply(Bitmap source) {
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }
}
