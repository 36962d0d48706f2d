/*
 * Asks a ZWS server for one layer's search templates and hands them to the callback, with the
 * lookup-by-code flag and the code field. The request names the layer, the reply fills the fields,
 * and doCallback passes them on.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Reads the search templates of a ZWS layer (GetLayerSearchTemplates), whether its objects may be
 * looked up by code and the field that holds the code.
 */
public class SearchTemplatesRequest extends ZuluServerTask {
    public final SearchTemplatesCallback callback;
    public final List<String> templates = new ArrayList<>();
    public boolean addByCode;
    public String codeField = "";

    public SearchTemplatesRequest(ApiContext context, SearchTemplatesCallback callback, ZwsLayer layer) {
        super(context, layer, "GetLayerSearchTemplates");
        this.callback = callback;
    }

    @Override
    public void doCallback(boolean success) {
        super.doCallback(success);
        if (callback != null) {
            // hasTemplate is true only for a successful request that yielded at least one
            // template; the list is passed either way.
            callback.onResult(success && !templates.isEmpty(), (ZwsLayer) mapPoint, templates, addByCode, codeField);
        }
    }

    @Override
    public boolean isSuccess() {
        return resultCode >= 0 && statusCode == 200;
    }

    @Override
    public void fillCommand(Element command) {
        addTextChild(command, "Layer", mapPoint.getSelectedLayer());
    }

    @Override
    public void onResult(JsonObject result) {
        // Cleared first so a second reply replaces the list rather than extending it.
        templates.clear();
        JsonArray list = JsonStrings.getArray(JsonStrings.getObject(result, "Templates"), "Template");
        for (int i = 0; i < StringUtils.size(list); i++) {
            Object t = list.opt(i);
            // A template may come as plain text or as an object with a Name, and blank ones are
            // dropped, so ["Street", {"Name": "House"}, ""] gives Street and House.
            if (t instanceof String && StringUtils.hasText((String) t)) {
                templates.add((String) t);
            } else if (t instanceof JsonObject) {
                String text = JsonStrings.getString((JsonObject) t, "Name");
                if (StringUtils.hasText(text)) {
                    templates.add(text);
                }
            }
        }
        addByCode = GetLayerCapabilitiesRequest.isYes(JsonStrings.getString(result, "IdSearch"));
        codeField = StringUtils.nullToEmpty(JsonStrings.getString(result, "CodeField"));
    }
}
