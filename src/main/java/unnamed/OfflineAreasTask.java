/*
 * A ZuluServerTask that issues the GetLayerOfflineAreas command for a layer. fillCommand adds the
 * layer's selected layer as a Layer child, and onResult collects each entry of Areas/Area into
 * offlineAreas. doCallback hands that list to the listener after the base callback has run.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import ru.com.fendania.zulumobile.utils.json.JSONException;

public class OfflineAreasTask extends ZuluServerTask {
    public final OfflineAreasListener listener;
    public final List<OfflineArea> offlineAreas = new ArrayList<>();

    public OfflineAreasTask(ApiContext owner, OfflineAreasListener listener, ZwsLayer layer) {
        super(owner, layer, "GetLayerOfflineAreas");

        this.listener = listener;
    }

    @Override
    public void doCallback(boolean success) {
        super.doCallback(success);

        if (listener != null)
            listener.onAreasLoaded(success, mapPoint, offlineAreas);
    }

    @Override
    public boolean isSuccess() {
        return StringUtils.isNotEmpty(offlineAreas);
    }

    @Override
    public void fillCommand(Element cmd) {
        addTextChild(cmd, "Layer", mapPoint.getSelectedLayer());
    }

    @Override
    public void onResult(JsonObject result) {
        JsonObject areas = JsonUtils.getObject(result, "Areas");
        JsonArray arr = JsonUtils.getArray(areas, "Area");
        // When getArray yields null, the list stays empty. A JSONException partway through ends
        // parsing but keeps the areas already added.
        if (arr != null)
            try {
                for (int i = 0; i < arr.length(); i++)
                    offlineAreas.add(new OfflineArea(arr.getObject(i)));
            } catch (JSONException ignore) {
            }
    }
}
