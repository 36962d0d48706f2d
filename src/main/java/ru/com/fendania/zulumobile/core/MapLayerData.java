/*
 * Persists one free-form JSON object for a pair of map id and layer id, kept as a string column
 * and mirrored by a cached object that is parsed on first use. Readers go through getData, which
 * parses jsonData once and falls back to an empty object when the text is bad or missing. Every
 * writer changes that cached object and passes it to setData, which rebuilds the string and saves
 * only when both ids are non-empty. fromJSON imports an exported entry, remapping the layer id and
 * updating the existing row for the same pair instead of adding another.
 */
package ru.com.fendania.zulumobile.core;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;

import java.util.Map;

import ru.com.fendania.zulumobile.utils.json.JSONException;

import unnamed.JsonArray;
import unnamed.JsonObject;
import unnamed.StringUtils;

public class MapLayerData extends Model {

    @Column(name = "MapId")
    public String mapId;

    @Column(name = "LayerId")
    public String layerId;

    @Column(name = "Data")
    public String jsonData;

    /**
     * Cache of the parsed jsonData. It is not a column, so it is rebuilt from the string after a
     * row is loaded.
     */
    private JsonObject jsonObject;

    /**
     * The mapId comes from the entry itself, not from mapDescription. A missing mapId, layerId or
     * data, or any other exception, silently skips the entry.
     */
    public static void fromJSON(MapDescription mapDescription, JsonObject mapLayerData, Map<String, String> layerIdsConversion) {
        try {
            final String mapId = mapLayerData.getString("mapId");
            String layerId = mapLayerData.getString("layerId");
            final JsonObject data = mapLayerData.getJSONObject("data");
            // Example: with the conversion map {"a" -> u}, data stored for server layer "a" is
            // attached to local layer u. Ids not in the map are kept as they are.
            if (layerIdsConversion != null && layerIdsConversion.containsKey(layerId)) {
                layerId = layerIdsConversion.get(layerId);
            }
            MapLayerData layerData = new Select().from(MapLayerData.class)
                    .where("MapId = ? AND LayerId = ?", mapId, layerId)
                    .executeSingle();
            if (layerData == null) {
                layerData = new MapLayerData();
                layerData.mapId = mapId;
                layerData.layerId = layerId;
            }
            layerData.setData(data);
        } catch (Exception e) {
        }
    }

    /**
     * Parses jsonData only once. A parse failure caches an empty object, and the next setData then
     * overwrites the stored text.
     */
    private JsonObject getData() {
        if (jsonObject == null) {
            try {
                jsonObject = new JsonObject(jsonData);
            } catch (Exception e) {
                jsonObject = new JsonObject();
            }
        }
        return jsonObject;
    }

    /**
     * The cache and the string are updated together, so later reads see the same object. Without
     * both ids the change stays in memory only.
     */
    private void setData(JsonObject data) {
        jsonObject = data;
        jsonData = data.toString();
        if (StringUtils.allNotEmpty(mapId, layerId)) {
            save();
        }
    }

    public JsonObject asJSON() {
        final JsonObject json = new JsonObject();
        try {
            json.put("mapId", mapId);
            json.put("layerId", layerId);
            json.put("data", getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public boolean optBoolean(String name, boolean defaultValue) {
        return getData().optBoolean(name, defaultValue);
    }

    public int optInt(String name, int defaultValue) {
        return getData().optInt(name, defaultValue);
    }

    public JsonArray optJSONArray(String name) {
        return getData().optJSONArray(name);
    }

    public JsonObject optJSONObject(String name) {
        return getData().optJSONObject(name);
    }

    public String optString(String name) {
        return getData().optString(name);
    }

    /**
     * If put throws, setData is skipped and nothing is saved.
     */
    public void put(String name, boolean value) {
        final JsonObject json = getData();
        try {
            json.put(name, value);
            setData(json);
        } catch (JSONException e) {
        }
    }

    /**
     * Always rewrites and saves, even when the key was absent, and returns the removed value, or
     * whatever JsonObject.remove gives for a missing key.
     */
    public Object remove(String name) {
        final JsonObject json = getData();
        final Object object = json.remove(name);
        setData(json);
        return object;
    }

    public void put(String name, int value) {
        final JsonObject json = getData();
        try {
            json.put(name, value);
            setData(json);
        } catch (JSONException e) {
        }
    }

    public void put(String name, String value) {
        final JsonObject json = getData();
        try {
            json.put(name, value);
            setData(json);
        } catch (JSONException e) {
        }
    }

    public void put(String name, JsonObject value) {
        final JsonObject json = getData();
        try {
            json.put(name, value);
            setData(json);
        } catch (JSONException e) {
        }
    }

    public void put(String name, JsonArray value) {
        final JsonObject json = getData();
        try {
            json.put(name, value);
            setData(json);
        } catch (JSONException e) {
        }
    }
}
