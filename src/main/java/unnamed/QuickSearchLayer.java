/*
 * Server request named LayerQuickSearch that runs a quick search in the selected map layer.
 * fillCommand writes the layer, the template and query as CDATA, and a BookAsReference flag.
 * onResult parses the response's Records object into a SearchResults, and doCallback then reports
 * success, that result and the map point to the callback. Success means a non-negative result code
 * and at least one parsed item.
 */
package unnamed;

import org.w3c.dom.Element;

public class QuickSearchLayer extends ZuluServerTask {

    public final QuickSearchCallback callback;
    public final String template;
    public final String query;

    public SearchResults result;

    public QuickSearchLayer(ApiContext apiContext, QuickSearchCallback callback, MapPoint mapPoint, String template, String query) {

        super(apiContext, mapPoint, "LayerQuickSearch");

        this.callback = callback;
        this.template = template;
        this.query = query;
    }

    @Override
    public void doCallback(boolean success) {

        super.doCallback(success);

        QuickSearchCallback currentCallback = this.callback;

        // The callback may be null, in which case only the superclass handling runs.
        if (currentCallback != null) {
            currentCallback.onResult(success, this.result, this.mapPoint);
        }
    }

    @Override
    public boolean isSuccess() {
        return this.resultCode >= 0
                && this.result != null
                && StringUtils.size(this.result.items) > 0;
    }

    @Override
    public void fillCommand(Element command) {
        addTextChild(command, "Layer", this.mapPoint.getSelectedLayer());
        addCdataChild(command, "Template", this.template);
        addCdataChild(command, "Query", this.query);
        addBooleanChild(command, "BookAsReference", true);
    }

    @Override
    public void onResult(JsonObject response) {

        // Cleared first, so an empty or missing record list leaves result null and isSuccess
        // false.
        this.result = null;

        JsonObject records = JsonStrings.getObject(response, "Records");
        JsonArray recordList = JsonStrings.getArray(records, "Record");
        if (!StringUtils.hasItems(recordList)) {
            return;
        }

        JsonArray books = JsonStrings.getArray(records.getArray("Books"), "Book");
        SearchResults found = new SearchResults(this.mapPoint);
        this.result = found;
        found.userName = JsonStrings.getString(records, "UserName");

        // Records and books are parsed together by a WrappingAdapter, and its records are then
        // appended to the result's items.
        LayerQuery reader = new WrappingAdapter(this.mapPoint);
        reader.setQueryName(records.getString("QueryName"));
        reader.parseRecords(recordList, books);
        found.items.addAll(reader.records);
    }
}
