/*
 * Watches device orientation through the sensor and reports it as a quarter-turn index from 0 to 3
 * whenever that index changes. start replaces any earlier listener, records the display's current
 * rotation as the baseline and enables sensing. stop disables the listener and drops the callback.
 * The rotation field holds the last reported index between events.
 */
package unnamed;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.WindowManager;

public class OrientationTracker {

    public OrientationEventListener orientationListener;
    public OrientationCallback callback;
    public WindowManager windowManager;
    public int rotation;

    public void start(Context context, OrientationCallback callback) {
        // Calling stop first means a second start never leaves an older listener enabled.
        stop();
        // The application context is used so the listener keeps no reference to a shorter-lived
        // context.
        context = context.getApplicationContext();
        this.callback = callback;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        orientationListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                OrientationTracker.this.onOrientationChanged(orientation);
            }
        };
        orientationListener.enable();

        // Seeds rotation from the display, so the first sensor event is reported only if it
        // differs from what the screen already shows.
        rotation = windowManager.getDefaultDisplay().getRotation();
    }

    public void stop() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        orientationListener = null;
        windowManager = null;
        callback = null;
    }

    private void onOrientationChanged(int newOrientationRaw) {
        // Rounds degrees to the nearest quarter turn: 44 gives 0, 45 gives 1, 200 gives 2 and 315
        // gives 360/90 = 4, which % 4 wraps to 0. The listener's unknown value of -1 gives 44/90 =
        // 0.
        int newRotation = ((newOrientationRaw + 45) / 90) % 4;
        if (newRotation != rotation) {
            rotation = newRotation;
            if (callback != null) {
                callback.onRotationChanged(newRotation);
            }
        }
    }
}
