package unnamed;

import org.w3c.dom.Element;

/**
 * Searches a layer by field values (LayerSearchByFields): each field of the search form goes with
 * its database, name and value; a quick search also matches values that only start with the text.
 */
public class LayerSearchRequest extends ZuluServerTask {
    public final LayerSearchCallback callback;
    public final LayerFieldsInfo fields;
    public final boolean quickSearch;
    public LayerQuery[] elements;

    public LayerSearchRequest(ApiContext context, LayerSearchCallback callback, MapPoint layer, LayerFieldsInfo fields,
                              boolean quickSearch) {
        super(context, layer, "LayerSearchByFields");
        this.callback = callback;
        this.fields = fields;
        this.quickSearch = quickSearch;
    }

    @Override
    public void doCallback(boolean success) {
        super.doCallback(success);
        if (callback != null) {
            callback.onResult(success, elements, mapPoint);
        }
    }

    @Override
    public boolean isSuccess() {
        return resultCode >= 0 && statusCode == 200 && elements != null && elements.length > 0;
    }

    @Override
    public void fillCommand(Element command) {
        addTextChild(command, "Layer", mapPoint.getSelectedLayer());
        Element list = addChild(command, "Fields");
        if (fields != null && fields.fields != null) {
            for (FormFieldValue f : fields.fields) {
                Element field = addChild(list, "Field");
                addTextChild(field, "BaseID", f.baseId);
                addTextChild(field, "Name", f.name);
                addCdataChild(field, "Value", f.value);
            }
        }
        addBooleanChild(command, "QuickSearch", quickSearch);
        addBooleanChild(command, "BookAsReference", true);
    }

    @Override
    public void onResult(JsonObject result) {
        JsonArray books = JsonStrings.getArray(JsonStrings.getObject(result, "Books"), "Book");
        JsonArray items = JsonStrings.getArray(result, "Element");
        int count = StringUtils.size(items);
        elements = new LayerQuery[count];
        for (int i = 0; i < count; i++) {
            JsonObject item = items.optObject(i);
            if (item != null) {
                elements[i] = new LayerQuery(mapPoint);
                elements[i].readFrom(item, books);
            }
        }
    }
}
