/*
 * Sends GetLayerTypeModes with the selected layer and a type id, then collects each Mode object of
 * the reply into modes as a QueryMode. doCallback then wraps that one type and its modes into a
 * FetchResult for the callback.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Lists the modes one type of a layer is drawn in (GetLayerTypeModes).
 */
public class LayerFeaturesRequest extends ZuluServerTask {
    public final FetchCallback callback;
    public final Feature2 type;
    public final List<QueryMode> modes = new ArrayList<>();

    public LayerFeaturesRequest(ApiContext context, FetchCallback callback, MapPoint layer, Feature2 type) {
        super(context, layer, "GetLayerTypeModes");
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void doCallback(boolean success) {
        super.doCallback(success);
        if (callback != null) {
            FetchResult result = new FetchResult();
            result.types.add(type);
            // The result holds only this type, with the modes list itself (not a copy) stored
            // under its typeId.
            result.infos.put(type.typeId, modes);
            callback.onFetchComplete(success, result, mapPoint);
        }
    }

    @Override
    public boolean isSuccess() {
        // An empty mode list still counts as success, as long as the result code is non-negative
        // and the status is 200.
        return resultCode >= 0 && statusCode == 200;
    }

    @Override
    public void fillCommand(Element command) {
        addTextChild(command, "Layer", mapPoint.getSelectedLayer());
        addTextChild(command, "TypeID", type.typeId);
    }

    @Override
    public void onResult(JsonObject result) {
        // The list is cleared first, so parsing a reply again does not append duplicate modes.
        this.modes.clear();
        // A single Mode element arrives as an array of one. A missing Modes element makes
        // getObject return null, which arrayAt turns into a null array.
        JsonArray modes = JsonStrings.getArray(JsonStrings.getObject(result, "Modes"), "Mode");
        for (int i = 0; i < StringUtils.size(modes); i++) {
            JsonObject mode = modes.optObject(i);
            // Entries that are not objects are skipped.
            if (mode != null) {
                this.modes.add(new QueryMode(mode));
            }
        }
    }
}
