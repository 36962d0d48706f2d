/*
 * A server task named "GetLayerLabels". fillCommand adds a Layer element carrying the map point's
 * selected layer, and onResult extracts LabelLayers.LabelLayer. doCallback runs the base callback
 * first, then hands success and the array to the optional listener. Success needs resultCode ≥ 0
 * and status 200.
 */
package unnamed;

import org.w3c.dom.Element;

public class GetLayerLabelsRequest extends ZuluServerTask {
    public JsonArray labelLayer = null;

    public final CompletionListener callback;

    public GetLayerLabelsRequest(ApiContext context, CompletionListener callback, MapPoint mapPoint) {
        super(context, mapPoint, "GetLayerLabels");
        this.callback = callback;
    }

    @Override
    public void doCallback(boolean success) {
        super.doCallback(success);
        if(callback != null)
            callback.onComplete(success, labelLayer);
    }

    @Override
    public boolean isSuccess() {
        return resultCode >= 0 && statusCode == 200;
    }

    @Override
    public void fillCommand(Element eType) {

        addTextChild(eType, "Layer", mapPoint.getSelectedLayer());
    }

    @Override
    public void onResult(JsonObject result) {
        labelLayer = JsonStrings.getArray(JsonStrings.getObject(result, "LabelLayers"), "LabelLayer");
        // The array is discarded unless hasKeys finds ID and UserName, so the listener then
        // receives null.
        if (!JsonStrings.hasKeys(labelLayer, "ID", "UserName")) {
            labelLayer = null;
        }
    }
}
