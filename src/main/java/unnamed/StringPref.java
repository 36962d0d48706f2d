/*
 * Reads and writes one text preference. read accepts a value of any stored type and falls back to
 * the default, and writePreference copies the key's value from a JSON object into an editor.
 */
package unnamed;

import android.content.SharedPreferences;

import ru.com.fendania.zulumobile.utils.BaseDroidApp;
import ru.com.fendania.zulumobile.utils.json.JSONException;

/** A text preference key with its default; a non-text stored value is read as its text. */
public class StringPref extends PreferenceSetting<String> {

    public final String defaultValue;

    /** Key and default are string resources. */
    public StringPref(int keyResId, int defaultResId) {
        super(keyResId);
        this.defaultValue = BaseDroidApp.context.getString(defaultResId);
    }

    public StringPref(String key, String defaultValue) {
        super(key);
        this.defaultValue = defaultValue;
    }

    public String read(SharedPreferences prefs) {
        // getAll is read instead of getString because getString throws ClassCastException on a
        // non-text value. A stored int 5 therefore reads as "5".
        Object v = prefs.getAll().get(key);
        return v != null ? v.toString() : defaultValue;
    }

    public void write(SharedPreferences.Editor editor, String value) {
        editor.putString(key, value);
    }

    @Override
    public String readPreference(SharedPreferences preferences) {
        return read(preferences);
    }

    @Override
    public void writePreference(JsonObject jsonData, SharedPreferences.Editor editor) throws JSONException {
        // When the JSON object has no such key, the default value is written.
        write(editor, jsonData.optString(key, defaultValue));
    }
}
