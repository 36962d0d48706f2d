package unnamed;

import android.view.MotionEvent;

public interface TouchGestureListener {

    public void onTouchBegin(MotionEvent event);

    public void onGesture(MotionEvent event, double x1, double y1, double x2, double y2);

    public void onTouchEnd(MotionEvent event);

    public void onZoom(MotionEvent event, double z);

    public void onPan(MotionEvent event, double x, double y);

    public void onTap(MotionEvent event);
}
