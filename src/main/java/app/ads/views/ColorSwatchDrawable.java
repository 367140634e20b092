/*
 * Fills its bounds with a single Paint. Alpha and colour-filter changes go to that Paint and
 * trigger a redraw, and getOpacity is worked out from the same Paint.
 */
package app.ads.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A swatch that fills its bounds with one colour.
 */
public class ColorSwatchDrawable extends Drawable {

    private final Paint paint = new Paint();

    public ColorSwatchDrawable(int color) {
        // setColor also sets the paint's alpha from the colour. A colour of 0x80FF0000 therefore
        // starts at alpha 128, which makes the swatch translucent.
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        // Empty bounds draw nothing.
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // A colour filter, or any alpha strictly between 0 and 255, can let what lies beneath show
        // through.
        if (paint.getColorFilter() != null || (paint.getAlpha() > 0 && paint.getAlpha() < 255)) {
            return PixelFormat.TRANSLUCENT;
        }
        // Alpha 255 covers fully; alpha 0 draws nothing visible.
        return paint.getAlpha() == 255 ? PixelFormat.OPAQUE : PixelFormat.TRANSPARENT;
    }
}
