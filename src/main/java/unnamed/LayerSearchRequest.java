/*
 * Sends a LayerSearchByFields command for the map point's selected layer and turns the Records
 * answer into SearchResults. onResult sets result, isSuccess then judges it, and doCallback hands
 * result and the map point to the callback, so a failed search may pass a null result.
 */
package unnamed;

import org.w3c.dom.Element;

/**
 * Searches a layer by field values (LayerSearchByFields): each field of the search form goes with
 * its database, name and value; a quick search also matches values that only start with the text.
 * The records found come back as a quick search's do (Records with UserName, QueryName, Record
 * and Books).
 */
public class LayerSearchRequest extends ZuluServerTask {
    public final LayerSearchCallback callback;
    public final LayerFieldsInfo fields;
    public final boolean quickSearch;
    public SearchResults result;

    public LayerSearchRequest(ApiContext context, LayerSearchCallback callback, MapPoint layer, LayerFieldsInfo fields,
                              boolean quickSearch) {
        super(context, layer, "LayerSearchByFields");
        this.callback = callback;
        this.fields = fields;
        this.quickSearch = quickSearch;
    }

    @Override
    public void doCallback(boolean success) {
        // The base callback runs first. The listener is still called on failure, with success
        // false.
        super.doCallback(success);
        if (callback != null) {
            callback.onResult(success, result, mapPoint);
        }
    }

    @Override
    public boolean isSuccess() {
        // An answer without records counts as failure. Example: a 200 status with resultCode 0 and
        // zero items still gives false.
        return resultCode >= 0 && statusCode == 200 && result != null && StringUtils.size(result.items) > 0;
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
                // The user's text goes in as CDATA, so markup characters in a value need no
                // escaping.
                addCdataChild(field, "Value", f.value);
            }
        }
        addBooleanChild(command, "QuickSearch", quickSearch);
        addBooleanChild(command, "BookAsReference", true);
    }

    @Override
    public void onResult(JsonObject response) {
        // Clearing first keeps an earlier run's records from surviving an empty answer.
        this.result = null;
        JsonObject records = JsonStrings.getObject(response, "Records");
        JsonArray recordList = JsonStrings.getArray(records, "Record");
        if (!StringUtils.hasItems(recordList)) {
            return;
        }
        JsonArray books = JsonStrings.getArray(JsonStrings.getObject(records, "Books"), "Book");
        SearchResults found = new SearchResults(mapPoint);
        found.userName = JsonStrings.getString(records, "UserName");
        // The adapter parses the records and books together under the query name, and its records
        // become the result items.
        LayerQuery reader = new WrappingAdapter(mapPoint);
        reader.setQueryName(JsonStrings.getString(records, "QueryName"));
        reader.parseRecords(recordList, books);
        found.items.addAll(reader.records);
        this.result = found;
    }
}
