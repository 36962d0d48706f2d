package unnamed;

import android.location.Location;

/**
 * Carries one location update to MapFragment2.callSuperUpdatePositionText when run, keeping its force flag.
 */
public class LocationTask implements Runnable {
    public final Location location;
    public final MapFragment2 tracker;
    public final boolean forceUpdate;

    public LocationTask(MapFragment2 tracker, Location location, boolean forceUpdate) {
        this.tracker = tracker;
        this.location = location;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void run() {
        MapFragment2.callSuperUpdatePositionText(tracker, location, forceUpdate);
    }
}
