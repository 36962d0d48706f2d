/*
 * Asks the server for the layer types of the selected layer with a GetLayerTypes command and
 * collects the parsed types into layerTypes. When the request ends, it hands them, with the map
 * point, to an optional listener.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class LayerTypesRequest extends ZuluServerTask {
    public final List<Feature2> layerTypes;
    public final ResultListener2 callback;
    public final int typeFlagA;
    public final int typeFlagB;

    public LayerTypesRequest(ApiContext context, ResultListener2 callback, MapPoint mapPoint, int typeFlagA, int typeFlagB) {
        super(context, mapPoint, "GetLayerTypes");
        this.layerTypes = new ArrayList<>();
        this.callback = callback;
        this.typeFlagA = typeFlagA;
        this.typeFlagB = typeFlagB;
    }

    @Override
    public void doCallback(boolean requestSucceeded) {
        // Superclass handling runs first, then the listener, which may be null.
        super.doCallback(requestSucceeded);

        if (this.callback != null) {
            this.callback.onResult(requestSucceeded, this.layerTypes, this.mapPoint);
        }
    }

    @Override
    public boolean isSuccess() {
        // Success needs a non-negative result code and the list filled by onResult to pass
        // StringUtils.isNotEmpty.
        return this.resultCode >= 0 && StringUtils.isNotEmpty(this.layerTypes);
    }

    @Override
    public void fillCommand(Element command) {
        addTextChild(command, "Layer", this.mapPoint.getSelectedLayer());

        // The mode image is added only when both flags are nonzero; if either flag is zero, only
        // the Layer element is sent.
        if (this.typeFlagA != 0 && this.typeFlagB != 0) {
            this.addModeImage(command);
        }
    }

    @Override
    public void onResult(JsonObject response) {
        // Reads the Type array inside the Types object, and FeatureReader fills layerTypes from it
        // using the Point, Line and Area labels.
        JsonArray dataArray = JsonStrings.getArray(JsonStrings.getObject(response, "Types"), "Type");

        FeatureReader.readInto(this.layerTypes, dataArray, "Point", "Line", "Area");
    }
}
