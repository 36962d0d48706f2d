/*
 * Wraps one SharedPreferences instance and hands out typed preference objects over it, each with
 * its own key and default value. All of them share that instance, so clear wipes what any of them
 * reads.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.Set;

public abstract class PreferenceAccessor {
    public final SharedPreferences preferences;

    public PreferenceAccessor(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Each call builds a new object, so two calls with the same key give two objects over one
     * stored value.
     */
    public BooleanPreference booleanPreference(String key, boolean defaultValue) {
        return new BooleanPreference(this.preferences, key, defaultValue);
    }

    /**
     * Editor.clear removes every entry in the preferences, not just keys used here; the edit is
     * committed through EditorUtils.apply.
     */
    public final void clear() {
        EditorUtils.apply(this.preferences.edit().clear());
    }

    public FloatPreference floatPreference(String key, float defaultValue) {
        return new FloatPreference(this.preferences, key, defaultValue);
    }

    public final SharedPreferences getPreferences() {
        return this.preferences;
    }

    public IntegerPreference intPreference(String key, int defaultValue) {
        return new IntegerPreference(this.preferences, key, defaultValue);
    }

    public LongPreference longPreference(String key, long defaultValue) {
        return new LongPreference(this.preferences, key, defaultValue);
    }

    public StringPreference stringPreference(String key, String defaultValue) {
        return new StringPreference(this.preferences, key, defaultValue);
    }

    public StringSetPreference stringSetPreference(String key, Set<String> defaultValue) {
        return new StringSetPreference(this.preferences, key, defaultValue);
    }
}
