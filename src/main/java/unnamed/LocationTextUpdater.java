package unnamed;

import android.location.Location;

/**
 * Runs the base updateLocationText of a MapFragment2 with the given location when the posted task
 * comes up.
 */
public class LocationTextUpdater implements Runnable {
    public final MapFragment2 fragment;
    public final Location location;

    public LocationTextUpdater(MapFragment2 fragment, Location location) {
        this.fragment = fragment;
        this.location = location;
    }

    @Override
    public void run() {
        MapFragment2.callSuperUpdateLocationText(fragment, location);
    }
}
