/*
 * Converts a named place to and from a JSON string: name, id, latitude and longitude, plus an
 * optional bounding box under the keys boxL, boxT, boxR and boxB.
 */
package unnamed;

import android.location.Location;

import ru.com.fendania.zulumobile.utils.RectD;
import ru.com.fendania.zulumobile.utils.json.JSONException;

public class PlaceInfo {

    public String name;
    public String id;
    /**
     * The Location is final and created with the fixed provider name "geo_info"; only its
     * coordinates change.
     */
    public final Location location = new Location("geo_info");
    public RectD bounds;

    public static PlaceInfo fromJson(String json) {
        PlaceInfo inst = new PlaceInfo();
        // A JSONException stops filling at the failing step, but the partly filled instance is
        // still returned.
        try {
            JsonObject obj = new JsonObject(json);
            inst.name = obj.optString("name");
            inst.id = obj.optString("id");
            inst.location.setLatitude(obj.optDouble("lat"));
            inst.location.setLongitude(obj.optDouble("lon"));
            // The box is read only when boxL is present. After that all four values are required,
            // and a missing one throws before set is called, leaving bounds created but unset.
            if (obj.has("boxL")) {
                inst.bounds = new RectD();
                inst.bounds.set(obj.getDouble("boxL"),
                        obj.getDouble("boxT"),
                        obj.getDouble("boxR"),
                        obj.getDouble("boxB"));
            }
        } catch (JSONException e) { }
        return inst;
    }

    public String toJson() {
        try {
            JsonObject obj = new JsonObject();
            obj.put("name", name);
            obj.put("id", id);
            // The box keys are written only when bounds is non-null, which matches how fromJson
            // reads them.
            if (bounds != null) {
                obj.putDouble("boxL", bounds.left);
                obj.putDouble("boxT", bounds.top);
                obj.putDouble("boxR", bounds.right);
                obj.putDouble("boxB", bounds.bottom);
            }
            obj.putDouble("lat", location.getLatitude());
            obj.putDouble("lon", location.getLongitude());
            return obj.toString();
        } catch (JSONException e) {
            // Returns null if building the JSON fails.
            return null;
        }
    }
}
