package unnamed;

import android.view.MotionEvent;

/**
 * One stage of the map's touch handling; returns true when it consumed the event.
 */
public interface TouchHandler {
    boolean onTouchEvent(MotionEvent event);

    /** Whether this stage takes part in the touch handling. */
    boolean enabled();
}
