package unnamed;

/**
 * Told whether the server accepted an offline-work notice.
 */
public interface OfflineCallback {
    void onResult(boolean success);
}
