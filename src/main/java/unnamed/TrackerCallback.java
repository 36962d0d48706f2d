package unnamed;

import android.location.Location;

/**
 * Receives the fixes of a LocationTracker.
 */
public interface TrackerCallback {
    void onLocationChanged(Location location);
}
