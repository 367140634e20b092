/*
 * Turns touch events on a view into calls on a PhotoView.Gesture. One finger gives moveBy with the
 * finger's travel, and a second finger gives scaleBy with the ratio of successive finger spans.
 * mode, the last point and the last span carry state from one event to the next. Because of that,
 * one listener instance should serve one view's event stream. Every event is first mapped into the
 * parent's coordinates, so moving the view doesn't feed back into the deltas.
 */
package app.ads.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the photo, two fingers pinch-scale it.
 */
public class GestureTouchListener implements View.OnTouchListener {

    /**
     * NONE: no finger down. DRAG: one finger moves the view. PINCH: two or more fingers scale it.
     */
    private static final int NONE = 0, DRAG = 1, PINCH = 2;
    // Fingers closer than this (px) give no reliable scale.
    private static final float MIN_SPAN = 10f;

    public final PhotoView.Gesture gesture;
    private int mode = NONE;
    /**
     * lastX and lastY are in parent coordinates, like every point read below.
     */
    private float lastX, lastY, lastSpan;

    public GestureTouchListener(PhotoView.Gesture gesture) {
        this.gesture = gesture;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The event is in the view's own coordinates, which move and scale with the view. Mapped
        // through the view's matrix it is in the parent's, so the deltas stay steady while the
        // view moves under the finger.
        MotionEvent parentEvent = MotionEvent.obtain(event);
        // The copy is transformed, so the caller's event stays as delivered.
        parentEvent.transform(view.getMatrix());
        switch (parentEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = DRAG;
                lastX = parentEvent.getX();
                lastY = parentEvent.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = PINCH;
                lastSpan = span(parentEvent);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Moves by the travel since the last event. For example, a finger going from x
                    // 100 to x 112 moves the view 12 px right.
                    gesture.moveBy(parentEvent.getX() - lastX, parentEvent.getY() - lastY);
                    lastX = parentEvent.getX();
                    lastY = parentEvent.getY();
                } else if (mode == PINCH && parentEvent.getPointerCount() > 1) {
                    float span = span(parentEvent);
                    // The factor is relative to the previous move. Fingers spreading from 100 to
                    // 150 px scale by 1.5; a span at or below MIN_SPAN skips the step.
                    if (span > MIN_SPAN && lastSpan > MIN_SPAN) {
                        gesture.scaleBy(span / lastSpan);
                    }
                    // The span is stored even when the step was skipped, so the next ratio starts
                    // from here.
                    lastSpan = span;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The count still includes the finger going up, so 2 means exactly one finger
                // stays on the screen.
                if (parentEvent.getPointerCount() == 2) {
                    // The finger left on the screen carries on dragging from where it is.
                    int remaining = parentEvent.getActionIndex() == 0 ? 1 : 0;
                    mode = DRAG;
                    lastX = parentEvent.getX(remaining);
                    lastY = parentEvent.getY(remaining);
                } else {
                    // The first two fingers may have changed: measure afresh on the next move.
                    lastSpan = 0;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // The copy came from obtain and is handed back here on every path.
        parentEvent.recycle();
        // Returning true for every event keeps the whole gesture coming to this listener.
        return true;
    }

    // Distance between the first two fingers.
    private static float span(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
