package unnamed;

import org.w3c.dom.Element;

/**
 * Lists the maps stored on a server (GetZMMapList); each entry holds the map's Id and Title.
 */
public class MapLayerRequest extends ZuluServerTask {
    public final OperationListener listener;
    public JsonArray maps;

    public MapLayerRequest(ApiContext context, OperationListener listener, MapPoint server) {
        super(context, server, "GetZMMapList");
        this.listener = listener;
    }

    @Override
    public void doCallback(boolean success) {
        super.doCallback(success);
        if (listener != null) {
            listener.onFinished(success, maps, exception);
        }
    }

    @Override
    public boolean isSuccess() {
        return resultCode >= 0 && statusCode == 200;
    }

    @Override
    public void fillCommand(Element command) {
        // the list needs no parameters
    }

    @Override
    public void onResult(JsonObject result) {
        JsonArray list = JsonStrings.getArray(JsonStrings.getObject(result, "Maps"), "Map");
        maps = list != null ? list : new JsonArray();
    }

    /** A server with no maps sends an empty list. */
    @Override
    public void onResponseParsed() {
        if (maps == null) {
            maps = new JsonArray();
        }
    }
}
