package unnamed;

/**
 * Receives one offline area of a layer, or null when it could not be loaded.
 */
public interface OfflineAreaCallback {
    void onResult(boolean success, MapPoint layer, OfflineArea area);
}
