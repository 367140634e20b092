/*
 * Shows the photo and lets it be positioned by moving and scaling the view itself, not the image
 * inside it. A Gesture is bound to one PhotoView, and a touch listener calls its moveBy and
 * scaleBy. Each change is reported through the optional callback.
 */
package app.ads.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows the photo stretched over its own size. The user places it in the mask by moving and
 * scaling the whole view (see Gesture and GestureTouchListener).
 */
public class PhotoView extends ImageView {

    // Pinching stops at these scales.
    public static final float MIN_SCALE = 0.2f, MAX_SCALE = 5f;

    public PhotoView(Context context) {
        super(context);
        // FIT_XY stretches the bitmap to the view's size, so the image keeps its proportions only
        // if the view is sized to match.
        setScaleType(ScaleType.FIT_XY);
    }

    public void setImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    /**
     * Moves and scales this PhotoView on behalf of a touch listener.
     */
    public class Gesture {

        // Run after each move or scale; may be null.
        public final Runnable onChange;

        /**
         * Gesture is an inner class, so each instance moves the PhotoView it was created from.
         */
        public Gesture(Runnable onChange) {
            this.onChange = onChange;
        }

        public void moveBy(float dx, float dy) {
            // setX and setY shift the view's translation, so dx and dy are px in the parent's
            // coordinates.
            setX(getX() + dx);
            setY(getY() + dy);
            changed();
        }

        // Scales about the view's centre, within MIN_SCALE and MAX_SCALE.
        public void scaleBy(float factor) {
            // The new scale comes from scaleX alone, and both axes get the same value. For
            // example, scale 4 times 1.5 gives 6, which is clamped to 5.
            float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScaleX() * factor));
            setScaleX(scale);
            setScaleY(scale);
            changed();
        }

        private void changed() {
            if (onChange != null) {
                onChange.run();
            }
        }
    }
}
