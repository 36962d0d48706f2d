package unnamed;

import ru.com.fendania.zulumobile.utils.RectD;

/**
 * A map-server (ZWS) endpoint that requests are sent to: the server address, the credentials used
 * for it, and the server layer a command names in its Layer element. ZWS layers and plain server
 * connections (single-server mode, server maps, layer pickers) both implement it.
 */
public interface MapPoint {

    /** The server URL requests are posted to. */
    String getServerUrl();

    String getUsername();

    String getPassword();

    /** The server layer name sent in the Layer element of a command; null when none is chosen. */
    String getSelectedLayer();

    /** The id of the map layer behind this endpoint, which keys its offline copy; null when none. */
    String getLayerId();

    /**
     * Fetches one element again by its id after it was changed, so its shown information is
     * current; fullMatch asks for the element whose id matches exactly.
     */
    void reloadElement(String elementId, boolean fullMatch);

    /** The command that asks the server how often the selected layer has changed. */
    String getUpdateCountOperation();

    /** Draws again the tiles of this endpoint's layer that cover the frame (fractions of the world), at every zoom. */
    void loadTiles(RectD frame);
}
