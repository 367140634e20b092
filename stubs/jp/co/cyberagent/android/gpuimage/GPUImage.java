// Stands in for GPUImage's GPUImage (jp.co.cyberagent.android:gpuimage): filters applied on the CPU, no OpenGL.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {
    private GPUImageFilter filter = new GPUImageFilter();
    private Bitmap image;

    /**
     * Ignores the context and skips GPUImage's check for OpenGL ES 2.0 support.
     */
    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    /** A new bitmap: the image with the filter applied. */
    public Bitmap getBitmapWithFilterApplied() {
        return filter.apply(image);
    }
}
