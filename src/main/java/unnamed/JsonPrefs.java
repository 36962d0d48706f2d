package unnamed;

import android.content.SharedPreferences;

import ru.com.fendania.zulumobile.utils.BaseDroidApp;
import ru.com.fendania.zulumobile.utils.json.JSONException;

/**
 * A JSON object kept as a string under one key of a SharedPreferences file. The key is given
 * directly or as a string resource id.
 */
public class JsonPrefs {
    public final int keyResId;
    public final String key;

    public JsonPrefs(final int id) {
        this.keyResId = id;
        this.key = null;
    }

    public JsonPrefs(final String file) {
        this.keyResId = 0;
        this.key = file;
    }

    public String getKey() {
        return key != null ? key : BaseDroidApp.context.getString(keyResId);
    }

    /**
     * A missing or unreadable value gives an empty object.
     */
    public JsonObject readJson(final SharedPreferences prefs) {
        final String text = prefs.getString(getKey(), null);
        if (text != null) {
            try {
                return new JsonObject(text);
            } catch (JSONException e) {
                // falls through to an empty object
            }
        }
        return new JsonObject();
    }

    public SharedPreferences.Editor writeJson(final SharedPreferences.Editor editor, final JsonObject json) {
        return editor.putString(getKey(), json.toString());
    }
}
