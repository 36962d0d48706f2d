/*
 * Reads a boolean preference that may be stored either as a real boolean or as text, and falls
 * back to the default otherwise. read and write do the work; readPreference and writePreference
 * are the PreferenceSetting hooks that call them, the latter taking the value from a JSON object
 * under the same key.
 */
package unnamed;

import android.content.SharedPreferences;

import ru.com.fendania.zulumobile.utils.BaseDroidApp;
import ru.com.fendania.zulumobile.utils.json.JSONException;

/** A boolean preference key with its default; a value stored as text "true"/"false" is read too. */
public class BooleanPref extends PreferenceSetting<Boolean> {

    public final boolean defaultValue;

    /** Key and default are string resources; the default text is "true" or "false". */
    public BooleanPref(int keyResId, int defaultResId) {
        super(keyResId);
        // The text is trimmed before parsing; Boolean.parseBoolean ignores case, so " TRUE " gives
        // true, while "yes" gives false.
        this.defaultValue = Boolean.parseBoolean(BaseDroidApp.context.getString(defaultResId).trim());
    }

    public BooleanPref(String key, boolean defaultValue) {
        super(key);
        this.defaultValue = defaultValue;
    }

    public boolean read(SharedPreferences prefs) {
        // getAll is used instead of getBoolean because getBoolean throws ClassCastException when
        // the key holds a string.
        Object v = prefs.getAll().get(key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof String) {
            String s = ((String) v).trim();
            if ("true".equalsIgnoreCase(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s)) {
                return false;
            }
        }
        // Reached for a missing key, a value of another type, or text such as "1".
        return defaultValue;
    }

    public void write(SharedPreferences.Editor editor, boolean value) {
        editor.putBoolean(key, value);
    }

    @Override
    public Boolean readPreference(SharedPreferences preferences) {
        return read(preferences);
    }

    @Override
    public void writePreference(JsonObject jsonData, SharedPreferences.Editor editor) throws JSONException {
        // putBoolean stores a real boolean, so a text value under the key is replaced.
        write(editor, jsonData.optBoolean(key, defaultValue));
    }
}
