/*
 * Clips its children to the shape of a mask drawable. Drawing goes through two offscreen layers:
 * the children render into the first, and the mask renders into the second. Restoring merges the
 * mask onto the children with DST_IN, and the result onto the screen. setMask swaps the mask and
 * redraws, and a null mask turns the effect off.
 */
package com.tordetix.photo.maker.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children show only where the mask drawable is opaque. The mask is
 * stretched over the whole layout. Without a mask the children draw as usual.
 */
public class MaskableFrameLayout extends FrameLayout {

    private Drawable mask;
    // Composites the mask's layer onto the children's layer, keeping them where the mask has alpha.
    private final Paint maskPaint = new Paint();

    public MaskableFrameLayout(Context context) {
        // Code-created layouts take the same path as inflated ones, so the mask paint is always
        // set up.
        this(context, null);
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With DST_IN the children keep their pixels scaled by the mask's alpha. Mask alpha 128
        // leaves them at half opacity, and a transparent mask pixel removes them there.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMask(Drawable mask) {
        this.mask = mask;
        // The new mask shows on the next draw.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mask == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // The children are drawn into their own layer, then the mask is drawn into a second layer
        // that is merged down with DST_IN, so the photo behind the layout stays untouched.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        // This layer's paint carries the DST_IN mode, which applies when the layer is merged down.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), maskPaint);
        // The bounds are reset on every draw, so the mask follows size changes.
        mask.setBounds(0, 0, getWidth(), getHeight());
        mask.draw(canvas);
        // Restoring to the first save pops both layers in order: the mask merges into the
        // children, then the result onto the canvas.
        canvas.restoreToCount(saved);
    }
}
