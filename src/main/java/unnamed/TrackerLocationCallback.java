package unnamed;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

/**
 * Fused provider callback of a LocationTracker: hands each delivered fix to the tracker's callback.
 */
public class TrackerLocationCallback extends LocationCallback {
    public final LocationTracker tracker;

    public TrackerLocationCallback(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        Location location = result.getLastLocation();
        if (location != null) {
            LocationTracker.getCallback(tracker).onLocationChanged(location);
        }
    }
}
