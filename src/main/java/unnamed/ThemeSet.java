package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ru.com.fendania.zulumobile.utils.json.JSONException;

/**
 * The display options a ZWS layer asks the server for, per server layer name: the themes and the
 * label layers to draw, and the invisible type modes ("typeId,mode") to hide. Each value is the
 * array of the chosen ids.
 */
public class ThemeSet {
    public final Map<String, JsonArray> themes = new HashMap<>();
    public final Map<String, JsonArray> labels = new HashMap<>();
    public final Map<String, JsonArray> invisible = new HashMap<>();

    /** Reads what toJson wrote; null, empty or unreadable text gives an empty set. */
    public static ThemeSet fromJson(String text) {
        ThemeSet set = new ThemeSet();
        if (StringUtils.isEmpty(text)) {
            return set;
        }
        try {
            JsonObject json = new JsonObject(text);
            read(json.optObject("themes"), set.themes);
            read(json.optObject("labels"), set.labels);
            read(json.optObject("invisible"), set.invisible);
        } catch (JSONException e) {
            // an unreadable set is dropped
        }
        return set;
    }

    private static void read(JsonObject source, Map<String, JsonArray> target) {
        if (source == null) {
            return;
        }
        for (Iterator<String> it = source.keys(); it.hasNext(); ) {
            String layer = it.next();
            JsonArray ids = source.optArray(layer);
            if (ids != null) {
                target.put(layer, ids);
            }
        }
    }

    public String toJson() {
        JsonObject json = new JsonObject();
        json.put("themes", write(themes));
        json.put("labels", write(labels));
        json.put("invisible", write(invisible));
        return json.toString();
    }

    private static JsonObject write(Map<String, JsonArray> source) {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, JsonArray> e : source.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                json.put(e.getKey(), e.getValue());
            }
        }
        return json;
    }
}
