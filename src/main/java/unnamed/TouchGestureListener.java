/*
 * Receives multi-touch gestures. Each callback gets its MotionEvent plus values such as pinch
 * spans and centre, rotation in degrees, or pan coordinates.
 */
package unnamed;

import android.view.MotionEvent;

public interface TouchGestureListener {

    public void onTwoFingerTap(MotionEvent event);

    public void onPinch(MotionEvent event, double startSpan, double currentSpan, double centerX, double centerY);

    public void onTwoFingerDoubleTap(MotionEvent event);

    public void onRotate(MotionEvent event, double degrees);

    public void onPan(MotionEvent event, double x, double y);

    public void onGestureEnd(MotionEvent event);
}
