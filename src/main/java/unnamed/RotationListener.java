/*
 * Turns orientation sensor events into rotation-change notifications. Each event reads the display
 * rotation. The tracker's callback runs only when that value differs from the rotation the tracker
 * last stored, and the new value is stored before the call.
 */
package unnamed;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.WindowManager;

public class RotationListener extends OrientationEventListener {
    public final OrientationTracker owner;

    public RotationListener(OrientationTracker orientationTracker, Context context, int i) {
        super(context, i);
        this.owner = orientationTracker;
    }

    @Override // android.view.OrientationEventListener
    public void onOrientationChanged(int i) {
        WindowManager windowManager = OrientationTracker.getWindowManager(this.owner);
        OrientationCallback callback = OrientationTracker.getCallback(this.owner);
        // With no window manager or no callback, nothing happens. Stored 0 and display 1: stores 1
        // and reports 1; a further event at 1 reports nothing.
        if (OrientationTracker.getWindowManager(this.owner) != null && callback != null) {
            int rotation = windowManager.getDefaultDisplay().getRotation();
            if (rotation != OrientationTracker.getRotation2(this.owner)) {
                OrientationTracker.setRotation(this.owner, rotation);
                callback.onRotationChanged(rotation);
            }
        }
    }
}
