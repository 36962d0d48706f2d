package unnamed;

/**
 * How the map follows the GPS position: not at all, centred on it, or centred and turned to the
 * direction of travel. The tracking button steps through them in this order.
 */
public enum TrackingMode {
    NoTracking,
    TrackingWithoutBearing,
    TrackingWithBearing;

    /** The mode after this one; the last is followed by the first. */
    public TrackingMode next() {
        TrackingMode[] modes = values();
        return modes[(ordinal() + 1) % modes.length];
    }
}
