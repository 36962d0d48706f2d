/*
 * Asks the server for GetLayerInfo on the selected layer, with the Types flag telling whether
 * types are wanted. It keeps the whole reply as info and hands it to the callback.
 */
package unnamed;

import org.w3c.dom.Element;

/**
 * Reads the description of a server layer (GetLayerInfo), optionally with its types.
 */
public class LayerInfoRequest extends ZuluServerTask {
    public final LayerInfoCallback callback;
    public final boolean withTypes;
    public JsonObject info;

    public LayerInfoRequest(ApiContext context, LayerInfoCallback callback, MapPoint layer, boolean withTypes) {
        super(context, layer, "GetLayerInfo");
        this.callback = callback;
        this.withTypes = withTypes;
    }

    @Override
    public void doCallback(boolean success) {
        super.doCallback(success);
        if (callback != null) {
            callback.onResult(success, info, mapPoint);
        }
    }

    @Override
    public boolean isSuccess() {
        // Unlike the mode request, success also requires that a reply was parsed into info.
        return resultCode >= 0 && statusCode == 200 && info != null;
    }

    @Override
    public void fillCommand(Element command) {
        addTextChild(command, "Layer", mapPoint.getSelectedLayer());
        addBooleanChild(command, "Types", withTypes);
    }

    @Override
    public void onResult(JsonObject result) {
        // The whole reply is kept, not one of its elements.
        info = result;
    }
}
