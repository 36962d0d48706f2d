/*
 * Base for one named preference. Subclasses read its value from SharedPreferences and write it
 * back from JSON, and putToJson stores the read value as a string under the key. Settings compare,
 * hash and print by key alone, so two settings with the same key are equal whatever their
 * subclass.
 */
package unnamed;

import android.content.SharedPreferences;

import ru.com.fendania.zulumobile.utils.BaseDroidApp;
import ru.com.fendania.zulumobile.utils.json.JSONException;

public abstract class PreferenceSetting<T> {
    public static final Logger2 LOG = LoggerFactory.getInstance().getLogger("Settigns");

    public final String key;

    public PreferenceSetting(int keyResId) {
        // The key comes from a string resource, so BaseDroidApp.context must be set before this
        // constructor runs.
        this.key = BaseDroidApp.context.getString(keyResId);
    }

    public PreferenceSetting(String key) {
        this.key = key;
    }

    public abstract T readPreference(SharedPreferences preferences);
    public abstract void writePreference(JsonObject jsonData, SharedPreferences.Editor editor) throws JSONException;

    public void putToJson(JsonObject jsonData, SharedPreferences preferences) throws JSONException{
        T value = readPreference(preferences);
        if (value != null){
            // A null value leaves jsonData without this key.
            jsonData.put(key, value.toString());
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof PreferenceSetting) {
            PreferenceSetting other = (PreferenceSetting) obj;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }

}
