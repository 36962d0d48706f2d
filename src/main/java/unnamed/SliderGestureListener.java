/*
 * Turns gestures on a dialog's panel into layout changes. A double tap switches between fullscreen
 * and panel mode, and a vertical drag sets the divider ratio from the finger's position relative
 * to the panel.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SliderGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final FloatingDialogFragment owner;

    public SliderGestureListener(FloatingDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onDoubleTap(@NonNull MotionEvent e) {
        if (FloatingDialogFragment.isFullscreen())
            owner.collapseToPanel();
        else
            owner.expandToFullscreen();
        return true;
    }

    @Override
    public boolean onDown(@NonNull MotionEvent e) {
        // Returning true claims the gesture, so the detector keeps delivering scroll and
        // double-tap events.
        return true;
    }

    @Override
    public boolean onScroll(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
        // A value of 0 means the panel has not been measured yet; startX receives the panel's
        // on-screen y, since index 1 of the array is the vertical coordinate.
        if (owner.startX == 0) {
            int[] count = new int[2];
            owner.panelContainer.getLocationOnScreen(count);
            owner.startX = count[1];
        }
        // startY caches the panel height once it is non-zero.
        if (owner.startY == 0)
            owner.startY = owner.panelContainer.getHeight();

        // With the panel top at 400 and a height of 800, a finger at raw y 800 gives a ratio of
        // 0.5.
        float ratio = (e2.getRawY() - owner.startX) / owner.startY;
        owner.setDividerRatio(ratio);

        return true;
    }
}
