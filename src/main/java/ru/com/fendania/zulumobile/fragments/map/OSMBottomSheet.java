/*
 * Scrollable panel that acts as a bottom sheet showing a location result. Its BottomSheetBehavior
 * is fetched lazily and cached. hide collapses the sheet to a zero peek height and reports whether
 * anything changed. showLocation fills the two text views and expands the sheet. The text views
 * are declared for binding from osm_bottom_sheet and must be set before showLocation is called.
 */
package ru.com.fendania.zulumobile.fragments.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import unnamed.BindView;
import unnamed.ResourceBinding2;

@ResourceBinding2(resName = "osm_bottom_sheet")
public class OSMBottomSheet extends NestedScrollView {
    @BindView(resName = "osm_result")
    public TextView resultText;

    @BindView(resName = "osm_location")
    public TextView locationText;

    public BottomSheetBehavior<OSMBottomSheet> behavior;

    public OSMBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OSMBottomSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OSMBottomSheet(Context context) {
        super(context);
    }

    /**
     * Returns true only when it had to change something. A sheet that already has peek 0 and is
     * collapsed returns false untouched, and any error from the behavior also yields false.
     */
    public boolean hide() {
        // ensureBehavior runs outside the try, so a failure from BottomSheetBehavior.from
        // propagates instead of returning false.
        ensureBehavior();
        try {
            if (behavior.getPeekHeight() > 0 || behavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                behavior.setPeekHeight(0);
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                return true;
            }
        } catch (Throwable ignores) {

        }

        return false;
    }

    public void ensureBehavior() {
        // Looks the behavior up on the first call only and reuses it afterwards.
        if (behavior != null)
            return;

        behavior = BottomSheetBehavior.from(this);
    }

    @SuppressLint("SetTextI18n")
    public void showLocation(Location loc, String cords) {
        ensureBehavior();
        resultText.setText(cords);
        // Shows latitude and longitude joined by a comma and a space, next to the caller's
        // preformatted coordinates.
        locationText.setText(String.valueOf(loc.getLatitude() + ", " + loc.getLongitude()));

        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
