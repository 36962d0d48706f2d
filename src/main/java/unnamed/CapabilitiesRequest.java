/*
 * Parses a server capabilities reply into two lists of titled items, layers and namespaces, and
 * passes them on through an optional batch callback. onResult empties both lists and refills them
 * from the "Layer" array and from the "Namespace" array inside "Namespaces", each only when
 * JsonStrings.hasKeys accepts it for Name and Title. doCallback runs the superclass callback
 * first, then hands over the lists with the status code and server header. isSuccess requires HTTP
 * 200 and a non-negative result code.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class CapabilitiesRequest extends ZuluServerTask {
    public final List<TitledItem> layers = new ArrayList<>();
    public final List<TitledItem> namespaces = new ArrayList<>();
    public final BatchResultCallback callback;

    public CapabilitiesRequest(ApiContext context, BatchResultCallback callback, MapPoint mapPoint, String command) {
        super(context, mapPoint, command);
        this.callback = callback;
    }

    @Override
    public void doCallback(boolean success) {
        super.doCallback(success);
        if (callback != null)
            callback.onResults(success, layers, namespaces, statusCode, serverHeader);
    }

    @Override
    public boolean isSuccess() {
        if (statusCode == 200 && resultCode >= 0)
            return true;
        return false;
    }

    @Override
    public void onResult(JsonObject jsonObject) {
        layers.clear();
        namespaces.clear();
        // This local array shadows the layers field, so the field is reached as this.layers below.
        JsonArray layers = JsonStrings.getArray(jsonObject, "Layer");
        if (JsonStrings.hasKeys(layers, "Name", "Title")) {
            int count = StringUtils.length(layers);
            for (int i = 0; i < count; i++) {
                this.layers.add(new TitledItem(layers.getObject(i)));
            }
        }
        JsonObject namespacesJsonObject = JsonStrings.getObject(jsonObject, "Namespaces");
        if (namespacesJsonObject != null) {
            JsonArray ns = JsonStrings.getArray(namespacesJsonObject, "Namespace");
            if (JsonStrings.hasKeys(ns, "Name", "Title")) {
                int count = StringUtils.length(ns);
                for (int i = 0; i < count; i++) {
                    this.namespaces.add(new TitledItem(ns.getObject(i)));
                }
            }
        }
    }

}
