package unnamed;

import org.w3c.dom.Element;

/**
 * Uploads a map description to the server (SetZMMap); the reply names the map's id on the server,
 * which the listener gets with the HTTP status.
 */
public class ZoneMapUploadTask extends ZuluServerTask {
    public final OnEventListener listener;
    public final String mapJson;
    public String mapId;

    /** The map is written out at once, so a map that cannot be written fails here. */
    public ZoneMapUploadTask(ApiContext context, OnEventListener listener, MapPoint server, JsonObject map) {
        super(context, server, "SetZMMap");
        this.listener = listener;
        this.mapJson = map.toString();
    }

    @Override
    public void doCallback(boolean success) {
        super.doCallback(success);
        if (listener != null) {
            listener.onEvent(mapPoint, mapId, success ? statusCode : (statusCode == 200 ? -1 : statusCode));
        }
    }

    @Override
    public boolean isSuccess() {
        return resultCode >= 0 && statusCode == 200;
    }

    @Override
    public void fillCommand(Element command) {
        addCdataChild(command, "Map", mapJson);
    }

    @Override
    public void onResult(JsonObject result) {
        mapId = JsonStrings.getString(result, "Id");
    }
}
