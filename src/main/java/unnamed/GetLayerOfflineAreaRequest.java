/*
 * Asks the server for one offline area of the selected layer, by area id. fillCommand writes the
 * Layer and AreaId elements, and onResult turns the response's Area object into layerArea.
 * isSuccess is true only when that parse produced an area. doCallback passes the result, mapPoint
 * and layerArea to the callback when there is one.
 */
package unnamed;

import org.w3c.dom.Element;

public class GetLayerOfflineAreaRequest extends ZuluServerTask {

    public final String areaId;
    public final OfflineAreaCallback callback;
    public OfflineArea layerArea = null;

    public GetLayerOfflineAreaRequest(ApiContext ac, OfflineAreaCallback cb, ZwsLayer layer, String areaId) {
        super(ac, layer, "GetLayerOfflineArea");
        this.areaId = areaId;
        callback = cb;
    }

    @Override
    public void doCallback(boolean result) {
        super.doCallback(result);
        if (callback != null)
            callback.onResult(result, mapPoint, layerArea);
    }

    @Override
    public boolean isSuccess() {
        return layerArea != null;
    }

    @Override
    public void fillCommand(Element elem) {
        addTextChild(elem, "Layer", mapPoint.getSelectedLayer());
        addTextChild(elem, "AreaId", areaId);
    }

    @Override
    public void onResult(JsonObject data) {
        // If the response has no Area object, layerArea stays null and the request counts as
        // failed.
        JsonObject obj = JsonUtils.optObject(data, "Area");
        if (obj != null)
            layerArea = new OfflineArea(obj);
    }

}
