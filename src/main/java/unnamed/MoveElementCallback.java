package unnamed;

import android.location.Location;

/**
 * Told the outcome of moving (or duplicating) an element from one location to another.
 */
public interface MoveElementCallback {
    void onResult(boolean success, Location from, Location to, String elementId);
}
