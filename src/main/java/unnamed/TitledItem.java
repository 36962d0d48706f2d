/*
 * Wraps a JsonObject and exposes its Name and Title keys. Setters swallow JSONException, so a
 * failed put leaves the previous value in place.
 */
package unnamed;

import java.util.Objects;

import ru.com.fendania.zulumobile.utils.json.JSONException;

public class TitledItem {
    public final JsonObject json;

    public TitledItem() {
        this.json = new JsonObject();
    }

    public TitledItem(String name) {
        this();
        try {
            this.json.put("Name", name);
        } catch (JSONException e) {
        }
    }

    public TitledItem(JsonObject json) {
        // A null argument throws NullPointerException. The given object is kept without copying,
        // so setters change the caller's object too.
        Objects.requireNonNull(json);
        this.json = json;
    }

    public String getName() {
        return JsonUtils.getString(this.json, "Name");
    }

    public String getTitle() {
        return JsonUtils.getString(this.json, "Title");
    }

    public void setName(String value) {
        try {
            this.json.put("Name", value);
        } catch (JSONException e) {
        }
    }

    public void setTitle(String value) {
        try {
            this.json.put("Title", value);
        } catch (JSONException e) {
        }
    }

    /**
     * Returns the live backing object, not a copy.
     */
    public JsonObject getJson() {
        return this.json;
    }
}
