/*
 * Sends a LayerAddElemRecord command for one element of the task's selected layer and reports the
 * outcome to an optional callback. fillCommand writes the layer and element id, plus the database
 * id and query name when a query is given. onResult ignores the reply body, so success rests only
 * on a non-negative resultCode and an HTTP 200 status.
 */
package unnamed;

import org.w3c.dom.Element;

/**
 * Adds an empty record of the chosen query (database and query name) to an element
 * (LayerAddElemRecord).
 */
public class AddRecordRequest extends ZuluServerTask {
    public final AddRecordCallback callback;
    public final LayerQuery element;
    public final FieldInfo query;

    public AddRecordRequest(ApiContext context, AddRecordCallback callback, MapPoint layer, LayerQuery element,
                            FieldInfo query) {
        super(context, layer, "LayerAddElemRecord");
        this.callback = callback;
        this.element = element;
        this.query = query;
    }

    @Override
    public void doCallback(boolean success) {
        // The base callback runs first, then the caller's callback gets the same outcome.
        super.doCallback(success);
        if (callback != null) {
            callback.onResult(success);
        }
    }

    @Override
    public boolean isSuccess() {
        return resultCode >= 0 && statusCode == 200;
    }

    @Override
    public void fillCommand(Element command) {
        addTextChild(command, "Layer", mapPoint.getSelectedLayer());
        addTextChild(command, "ElemID", element.getId());
        if (query != null) {
            addTextChild(command, "BaseID", query.getBaseId());
            addTextChild(command, "QueryName", query.getName());
        }
    }

    @Override
    public void onResult(JsonObject object) {
        // only RetVal matters
    }
}
