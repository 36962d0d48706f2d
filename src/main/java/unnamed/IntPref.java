/*
 * Reads through getAll so that a value stored under the key with any type can be checked, but
 * always writes an int. A JSON settings object is applied through writePreference.
 */
package unnamed;

import android.content.SharedPreferences;

import ru.com.fendania.zulumobile.utils.json.JSONException;

/** An integer preference key with its default; a value stored as decimal text is read too. */
public class IntPref extends PreferenceSetting<Integer> {

    public final int defaultValue;

    public IntPref(String key, int defaultValue) {
        super(key);
        this.defaultValue = defaultValue;
    }

    public int read(SharedPreferences prefs) {
        // getInt would not accept a value stored as a string, so the raw value is checked by type
        // instead.
        Object v = prefs.getAll().get(key);
        if (v instanceof Number) {
            // Other number types are narrowed, so a stored 3.9f reads as 3.
            return ((Number) v).intValue();
        }
        if (v instanceof String) {
            try {
                // Surrounding spaces are allowed: " 42 " reads as 42.
                return Integer.parseInt(((String) v).trim());
            } catch (NumberFormatException e) {
                // Unparsable text is logged, and the default is returned below.
                LOG.error("Settings processing error: [" + key + "] " + ErrorFormatter.format(e));
            }
        }
        return defaultValue;
    }

    public void write(SharedPreferences.Editor editor, int value) {
        editor.putInt(key, value);
    }

    @Override
    public Integer readPreference(SharedPreferences preferences) {
        return read(preferences);
    }

    @Override
    public void writePreference(JsonObject jsonData, SharedPreferences.Editor editor) throws JSONException {
        // defaultValue is the fallback handed to jsonData.optInt.
        write(editor, jsonData.optInt(key, defaultValue));
    }
}
