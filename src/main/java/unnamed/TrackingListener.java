package unnamed;

/**
 * Told through ListenerRegistry when the GPS tracking settings change.
 */
public interface TrackingListener {
    void onTrackingChanged();
}
