package unnamed;

/**
 * Runs the base updateTrackingButton of a MapFragment2 when the posted task comes up.
 */
public class TrackingButtonUpdater implements Runnable {
    public final MapFragment2 fragment;

    public TrackingButtonUpdater(MapFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MapFragment2.callSuperUpdateTrackingButton(fragment);
    }
}
