package unnamed;

/**
 * Map state that is not stored with the map: the GPS tracking mode and whether zoom gestures end
 * on a power of two.
 */
public final class MapSettings {

    public static final MapSettings INSTANCE = new MapSettings();

    public volatile TrackingMode trackingMode = TrackingMode.NoTracking;

    /** The GPS accuracy circle is drawn around the location. */
    public volatile boolean showAccuracy = true;

    /** Zoom snaps to the power of two nearest the zoom a gesture ends at, so tiles stay sharp. */
    public volatile boolean snapZoom = true;

    public static MapSettings getInstance() {
        return INSTANCE;
    }

    /**
     * Changes the tracking mode; the tracking listeners are told only of a real change.
     */
    public static void setTrackingMode(TrackingMode mode) {
        if (mode == null || INSTANCE.trackingMode == mode) {
            return;
        }
        INSTANCE.trackingMode = mode;
        AppPreferences2.notifyChanged();
    }
}
