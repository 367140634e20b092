/*
 * Draws one text bitmap over the photo and lets the user move, resize, rotate or remove it while
 * it is selected. Placement is kept as a centre, a scale and an angle. contentRect builds the
 * upright rectangle from these, and drawing and hit tests rotate around the centre. Hit tests and
 * getContentRect use the parent's coordinates, while onTouchEvent works in the view's own and
 * converts to the parent's before hit-testing. The first placement is deferred until both a size
 * and a bitmap exist.
 */
package app.ads.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.utils.ImageUtils;

/**
 * A rendered text bitmap laid over the photo. The view fills its parent (photoLayout) and draws
 * the bitmap at its own centre, scale and angle. While focusable (selected) it draws a frame with
 * three handles: close (top left), rotate (top right) and resize (bottom right); dragging the
 * body moves the text. Hit tests take photoLayout coordinates.
 */
public class TextOverlayView extends View {

    /**
     * CLOSE serves both as a touch mode and as a handle kind for drawHandle.
     */
    private static final int NONE = 0, MOVE = 1, RESIZE = 2, ROTATE = 3, CLOSE = 4;
    /**
     * Lower limit for resizing and for the initial fit; scale has no upper limit.
     */
    private static final float MIN_SCALE = 0.2f;

    // The rendered text. Public because StickerAdapter tints it in place, so it is kept mutable.
    public Bitmap bitmap;
    // True while the text panel edits this overlay.
    public boolean active;

    // What the bitmap was rendered from, so editing can start from it again.
    private String text = "";
    /**
     * color, font, align and circle are only stored and returned here; drawing uses the bitmap
     * alone.
     */
    private String color;
    private String font;
    private int align;
    private int circle;

    // Placement of the bitmap's centre in this view, its scale, and its angle in degrees.
    private float centerX, centerY, scale = 1f, angle;
    /**
     * Set by setBitmap with center true and cleared once placeIfPending has a size to work with.
     */
    private boolean centerPending;

    /**
     * The handle radius (12dp) also sets the dash pattern, the touch reach and the room left when
     * fitting.
     */
    private final float handleRadius;
    /**
     * Filtering smooths the bitmap when it is scaled.
     */
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint glyphPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int touchMode = NONE;
    /**
     * Values captured at ACTION_DOWN. Resize and rotate are measured from these, not step by step.
     */
    private float lastX, lastY, startScale, startDistance, startAngle, startTouchAngle;

    /**
     * selected: whether it starts focusable, showing its frame and handles.
     */
    public TextOverlayView(Context context, boolean selected) {
        super(context);
        handleRadius = ImageUtils.dpToPx(context, 12f);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(ImageUtils.dpToPx(context, 1.5f));
        // Dashes are half a handle radius long with gaps of a third. At radius 36 px that is 18 px
        // on and 12 px off.
        framePaint.setPathEffect(new DashPathEffect(new float[]{handleRadius / 2, handleRadius / 3}, 0));
        handlePaint.setColor(Color.WHITE);
        glyphPaint.setStyle(Paint.Style.STROKE);
        glyphPaint.setColor(Color.DKGRAY);
        glyphPaint.setStrokeWidth(ImageUtils.dpToPx(context, 2f));
        glyphPaint.setStrokeCap(Paint.Cap.ROUND);
        // Goes through the override below, so the frame state is applied straight away.
        setFocusable(selected);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    // 1 centre, 2 left, 3 right
    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    // 0 no outline, 1 outline
    public int getCircle() {
        return circle;
    }

    public void setCircle(int circle) {
        this.circle = circle;
    }

    /**
     * Only the flag changes; no redraw is asked for.
     */
    public void setEdit(boolean edit) {
        active = edit;
    }

    /**
     * Shows bitmap. center true places it in the middle of the view, at a size that fits, upright;
     * false keeps the current place, size and angle (an edit in place).
     */
    public void setBitmap(Bitmap bitmap, boolean center) {
        // An immutable bitmap is replaced by a mutable ARGB_8888 copy. A mutable one is kept as
        // the same object, so later pixel changes by the caller show here.
        this.bitmap = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (center) {
            // Only the angle is reset now. Centre and scale wait for placeIfPending, since the
            // view may not be measured yet.
            centerPending = true;
            angle = 0;
        }
        invalidate();
    }

    // Selection shows or hides the frame and handles.
    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        invalidate();
    }

    /**
     * The bounds of the drawn (possibly rotated) bitmap in photoLayout coordinates.
     */
    public Rect getContentRect() {
        // Rotating the upright rectangle about the centre and mapping it gives the axis-aligned
        // box around the turned text. For example, a 100x40 rectangle turned 90 degrees gives a
        // 40x100 box.
        RectF bounds = contentRect();
        Matrix rotation = new Matrix();
        rotation.setRotate(angle, centerX, centerY);
        rotation.mapRect(bounds);
        // Adding the view's left and top moves the box from view coordinates into the parent's.
        bounds.offset(getLeft(), getTop());
        Rect rect = new Rect();
        // roundOut grows the box to whole pixels, so it never cuts into the drawn text.
        bounds.roundOut(rect);
        return rect;
    }

    public boolean hitsTextBody(int x, int y) {
        // The point is moved into view coordinates, then turned back by the angle, so an upright
        // rectangle test works at any rotation.
        float[] point = unrotated(x - getLeft(), y - getTop());
        return contentRect().contains(point[0], point[1]);
    }

    public boolean hitsCloseHandle(int x, int y) {
        // The corner signs match where onDraw places each handle: close top left, resize bottom
        // right, rotate top right.
        return hitsHandle(x - getLeft(), y - getTop(), -1, -1);
    }

    public boolean hitsResizeHandle(int x, int y) {
        return hitsHandle(x - getLeft(), y - getTop(), 1, 1);
    }

    public boolean hitsRotateHandle(int x, int y) {
        return hitsHandle(x - getLeft(), y - getTop(), 1, -1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Often the first moment a deferred placement can run.
        placeIfPending();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF content = contentRect();
        canvas.save();
        // The frame and handles are drawn inside the same rotation, so they turn with the text.
        canvas.rotate(angle, centerX, centerY);
        canvas.drawBitmap(bitmap, null, content, bitmapPaint);
        if (isFocusable()) {
            canvas.drawRect(content, framePaint);
            drawHandle(canvas, content.left, content.top, CLOSE);
            drawHandle(canvas, content.right, content.top, ROTATE);
            drawHandle(canvas, content.right, content.bottom, RESIZE);
        }
        canvas.restore();
    }

    /**
     * Touches are taken only by a selected overlay, on a handle or the body; any other touch is
     * left to the views beneath (the photo).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false at the first touch sends the rest of this gesture to the views
                // beneath.
                if (!isFocusable() || bitmap == null) {
                    return false;
                }
                // The hit tests take parent coordinates, so the view's left and top are added.
                int px = (int) x + getLeft();
                int py = (int) y + getTop();
                // Handles are tested before the body because their reach (1.5 radii) overlaps the
                // body's corners. Close comes first, so it wins when small text makes the handles
                // overlap.
                if (hitsCloseHandle(px, py)) {
                    touchMode = CLOSE;
                } else if (hitsResizeHandle(px, py)) {
                    touchMode = RESIZE;
                } else if (hitsRotateHandle(px, py)) {
                    touchMode = ROTATE;
                } else if (hitsTextBody(px, py)) {
                    touchMode = MOVE;
                } else {
                    return false;
                }
                lastX = x;
                lastY = y;
                startScale = scale;
                // The distance and angle from the centre at touch-down are the baselines for
                // resizing and rotating.
                startDistance = distanceToCenter(x, y);
                startAngle = angle;
                startTouchAngle = angleToCenter(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MOVE) {
                    // Moving shifts the centre by the finger's travel since the previous event.
                    centerX += x - lastX;
                    centerY += y - lastY;
                    lastX = x;
                    lastY = y;
                } else if (touchMode == RESIZE && startDistance > 0) {
                    // The scale follows the distance ratio. For example, start scale 1 and a
                    // distance going from 100 to 150 px give 1.5. A start distance of 0 is skipped
                    // to avoid dividing by it.
                    scale = Math.max(MIN_SCALE, startScale * distanceToCenter(x, y) / startDistance);
                } else if (touchMode == ROTATE) {
                    // Adds how far the finger has turned around the centre. A touch going from 45
                    // to 90 degrees turns the text 45 degrees clockwise.
                    angle = startAngle + angleToCenter(x, y) - startTouchAngle;
                }
                invalidate();
                // While a gesture is under way the move is consumed; otherwise it is declined.
                return touchMode != NONE;
            case MotionEvent.ACTION_UP:
                // A tap on the close handle, released still on it, removes the overlay.
                if (touchMode == CLOSE && hitsCloseHandle((int) x + getLeft(), (int) y + getTop()) && getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(this);
                }
                // Every release ends the gesture, whatever mode it was in.
                touchMode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                return true;
        }
        // Other actions, such as extra fingers, are consumed only while a gesture is under way.
        return touchMode != NONE;
    }

    // The first placement waits until the view has a size and a bitmap.
    private void placeIfPending() {
        if (!centerPending || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
        // Room is left for the handles that stand out of the corners.
        float fit = Math.min((getWidth() - handleRadius * 4) / bitmap.getWidth(), (getHeight() - handleRadius * 4) / bitmap.getHeight());
        // Fitting may shrink the text but never enlarges it past 1, and never goes below
        // MIN_SCALE.
        scale = Math.max(MIN_SCALE, Math.min(1f, fit));
        centerPending = false;
    }

    // The bitmap's rectangle in view coordinates before rotation.
    private RectF contentRect() {
        // Every query asks for the deferred placement first, so drawing and hit tests never use a
        // centre that was never placed.
        placeIfPending();
        if (bitmap == null) {
            // Without a bitmap the rectangle is an empty point at the centre.
            return new RectF(centerX, centerY, centerX, centerY);
        }
        float halfWidth = bitmap.getWidth() * scale / 2f;
        float halfHeight = bitmap.getHeight() * scale / 2f;
        return new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }

    // A view point turned back by the overlay's angle, to test it against the upright rectangle.
    private float[] unrotated(float x, float y) {
        float[] point = {x, y};
        Matrix rotation = new Matrix();
        // Rotating by the negative angle undoes the drawing rotation about the same centre.
        rotation.setRotate(-angle, centerX, centerY);
        rotation.mapPoints(point);
        return point;
    }

    // cornerX, cornerY: -1 or 1 for the left/top or right/bottom corner. The touch area is a bit
    // larger than the drawn handle.
    private boolean hitsHandle(float x, float y, int cornerX, int cornerY) {
        if (!isFocusable() || bitmap == null) {
            return false;
        }
        RectF content = contentRect();
        float[] point = unrotated(x, y);
        // The point is compared with the chosen corner of the upright rectangle, which is where
        // the handle is drawn before rotation.
        float dx = point[0] - (cornerX < 0 ? content.left : content.right);
        float dy = point[1] - (cornerY < 0 ? content.top : content.bottom);
        // The reach is 1.5 times the drawn radius, 54 px for a 36 px radius.
        float reach = handleRadius * 1.5f;
        return dx * dx + dy * dy <= reach * reach;
    }

    private float distanceToCenter(float x, float y) {
        return (float) Math.hypot(x - centerX, y - centerY);
    }

    private float angleToCenter(float x, float y) {
        // The result is in degrees, -180 to 180, with 0 pointing right. Screen y grows downward,
        // so positive angles run clockwise, the same way as canvas.rotate.
        return (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
    }

    private void drawHandle(Canvas canvas, float x, float y, int kind) {
        canvas.drawCircle(x, y, handleRadius, handlePaint);
        float g = handleRadius / 2f;
        if (kind == CLOSE) {
            canvas.drawLine(x - g, y - g, x + g, y + g, glyphPaint);
            canvas.drawLine(x - g, y + g, x + g, y - g, glyphPaint);
        } else if (kind == ROTATE) {
            // A 270-degree ring with a short tick at its open end, as the rotate sign.
            canvas.drawArc(new RectF(x - g, y - g, x + g, y + g), 0, 270, false, glyphPaint);
            canvas.drawLine(x + g, y, x + g, y - g / 2, glyphPaint);
        } else {
            // A two-headed diagonal arrow.
            canvas.drawLine(x - g, y - g, x + g, y + g, glyphPaint);
            // The remaining lines draw an arrowhead at each end of the diagonal.
            canvas.drawLine(x + g, y + g, x + g, y, glyphPaint);
            canvas.drawLine(x + g, y + g, x, y + g, glyphPaint);
            canvas.drawLine(x - g, y - g, x - g, y, glyphPaint);
            canvas.drawLine(x - g, y - g, x, y - g, glyphPaint);
        }
    }
}
