package unnamed;

/**
 * Told whether a server accepted the address and credentials it was given.
 */
public interface LoginCallback {
    void onResult(boolean success, MapPoint server);
}
