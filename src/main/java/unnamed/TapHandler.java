package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;

/**
 * Delayed gesture messages of GestureDetectorImpl: show press, long press and the confirmation of
 * a single tap once no second tap came. Runs on the main thread.
 */
public class TapHandler extends Handler {

    public final GestureDetectorImpl detector;

    public TapHandler(GestureDetectorImpl detector) {
        super(Looper.getMainLooper());
        this.detector = detector;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case GestureDetectorImpl.SHOW_PRESS:
                GestureDetectorImpl.getListener(detector).onShowPress(GestureDetectorImpl.getCurrentDownEvent(detector));
                break;
            case GestureDetectorImpl.LONG_PRESS:
                GestureDetectorImpl.longPress(detector);
                break;
            case GestureDetectorImpl.TAP: {
                // A finger still down defers the confirmation to its up event.
                GestureDetector.OnDoubleTapListener listener = GestureDetectorImpl.getDoubleTapListener(detector);
                if (listener != null) {
                    if (!GestureDetectorImpl.isStillDown(detector)) {
                        listener.onSingleTapConfirmed(GestureDetectorImpl.getCurrentDownEvent(detector));
                    } else {
                        GestureDetectorImpl.setDeferConfirm(detector, true);
                    }
                }
                break;
            }
            default:
                throw new RuntimeException("Unknown message " + msg);
        }
    }
}
