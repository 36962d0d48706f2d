/*
 * Lookups over a JSON document whose Types object holds a Type array of entries keyed by Id. Most
 * lookups scan that array in order and return a field of the first entry whose Id equals the
 * argument: BaseID, Record, QueryName or tag. A JSONException during the scan ends it and gives
 * the fallback, which is an empty string, null or 0. getGraphType and getModes instead parse every
 * entry through FeatureReader on each call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ru.com.fendania.zulumobile.utils.json.JSONException;

public class TypeRegistry {
    public static final String USER_NAME = "UserName";

    public final JsonObject json;

    public TypeRegistry(JsonObject json) {
        this.json = json;
    }

    public String getJsonText() {
        return json.toString();
    }

    public void fillTypes(List<Feature2> res) {
        FeatureReader.readInto(res, JsonUtils.getArray(JsonUtils.getObject(json, "Types"), "Type"), "Point", "Line", "Area");
    }

    public String getBaseId(String elementId) {
        try {
            JsonArray types = JsonUtils.getArray(JsonUtils.getObject(json, "Types"), "Type");
            for (int i = 0; i < types.length(); i++) {
                JsonObject jo = types.getObject(i);
                // A JSONException at any entry ends the scan, so later entries are not checked.
                if (JsonUtils.getString(jo, "Id").equals(elementId)) {
                    return JsonUtils.getString(jo, "BaseID");
                }
            }
        } catch (JSONException e) {
        }

        // Also returned when no entry matches or the array has no entries.
        return "";
    }

    public JsonObject getRecord(String recordId) {
        try {
            JsonArray types = JsonUtils.getArray(JsonUtils.getObject(json, "Types"), "Type");
            for (int i = 0; i < types.length(); i++) {
                JsonObject jo = types.getObject(i);
                if (JsonUtils.getString(jo, "Id").equals(recordId)) {
                    return JsonUtils.getObject(jo, "Record");
                }
            }
        } catch (JSONException e) {
        }

        return null;
    }

    /**
     * Rebuilds the full feature list on every call, so each lookup costs a full parse; the first
     * typeId match wins.
     */
    public String getGraphType(String id) {
        List<Feature2> list = new ArrayList<>();
        fillTypes(list);
        for (Feature2 d : list) {
            // id.equals means a null id throws NullPointerException.
            if (id.equals(d.typeId)) {
                return d.graphType;
            }
        }

        return "";
    }

    public Collection<? extends QueryMode> getModes(String id) {
        List<Feature2> list = new ArrayList<>();
        fillTypes(list);
        for (Feature2 d : list) {
            if (id.equals(d.typeId)) {
                return d.modes;
            }
        }

        // An unknown id gives an immutable empty list.
        return Collections.emptyList();
    }

    public String getQueryName(String elementId) {
        try {
            JsonArray types = JsonUtils.getArray(JsonUtils.getObject(json, "Types"), "Type");
            for (int i = 0; i < types.length(); i++) {
                JsonObject jo = types.getObject(i);
                if (JsonUtils.getString(jo, "Id").equals(elementId)) {
                    return JsonUtils.getString(jo, "QueryName");
                }
            }
        } catch (JSONException e) {
        }

        return "";
    }

    public int getTag(String elementId) {
        try {
            JsonArray types = JsonUtils.getArray(JsonUtils.getObject(json, "Types"), "Type");
            for (int i = 0; i < types.length(); i++) {
                JsonObject jo = types.getObject(i);
                if (JsonUtils.getString(jo, "Id").equals(elementId)) {
                    // Reads the lower-case tag key, unlike the capitalised keys used elsewhere.
                    return JsonUtils.getInt(jo, "tag");
                }
            }
        } catch (JSONException e) {
        }

        return 0;
    }

    public String getUserName() {
        return json.optString("UserName", "<unnamed>");
    }
}
