package unnamed;

/**
 * Hears that a WMS server's capabilities (formats and layer tree) were loaded.
 */
public interface WmsServerListener {
    /** Called on the thread that read the reply. */
    void onCapabilitiesLoaded(WmsServer server);
}
