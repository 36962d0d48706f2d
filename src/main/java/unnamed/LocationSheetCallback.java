/*
 * Closes the location share sheet once the user swipes it fully hidden.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Closes the location sheet once it is swiped away.
 */
public class LocationSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final LocationShareSheet sheet;

    public LocationSheetCallback(LocationShareSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        // Only the hidden state dismisses. Dragging, settling or collapsing leaves the sheet open.
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            sheet.dismiss();
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }
}
