package unnamed;

import ru.com.fendania.zulumobile.utils.RectD;

/**
 * A map-server address with its credentials and, optionally, the server layer to work with. Used
 * where requests go to a server rather than through a map layer: the single server, server maps,
 * the login check and the server layer pickers.
 */
public class ServerConnection implements MapPoint {
    public final String serverUrl;
    public final String username;
    public final String password;
    public final String selectedLayer;

    public ServerConnection(String serverUrl, String username, String password) {
        this(serverUrl, username, password, null);
    }

    public ServerConnection(String serverUrl, String username, String password, String selectedLayer) {
        this.serverUrl = serverUrl;
        this.username = username;
        this.password = password;
        this.selectedLayer = selectedLayer;
    }

    @Override
    public String getServerUrl() {
        return serverUrl;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public String getSelectedLayer() {
        return selectedLayer;
    }

    /** A bare server connection shows no elements, so there is nothing to fetch again. */
    @Override
    public void reloadElement(String elementId, boolean fullMatch) {
    }

    @Override
    public String getUpdateCountOperation() {
        return "GetLayerUpdateCount";
    }

    /** A bare server connection draws no tiles. */
    @Override
    public void loadTiles(RectD frame) {
    }

    /** A bare server connection has no map layer, so it never has an offline copy. */
    @Override
    public String getLayerId() {
        return null;
    }
}
