/*
 * Stores a Float under one SharedPreferences key and can read it back even when it was saved as a
 * string.
 */
package unnamed;

import android.content.SharedPreferences;

public final class FloatPreference extends PreferenceBase<Float> {
    public FloatPreference(SharedPreferences preferences, String key, Float defaultValue) {
        super(preferences, key, defaultValue);
    }

    @Override
    public Float getValue(Float defaultValue) {
        try {
            return Float.valueOf(this.preferences.getFloat(this.key, defaultValue));
        } catch (ClassCastException streamException) {
            try {
                return Float.valueOf(Float.parseFloat(this.preferences.getString(this.key, defaultValue + "")));
            } catch (Exception e) {
                throw streamException;
            }
        }
    }

    @Override
    public void setValue(Float newValue) {
        saveEditor(edit().putFloat(this.key, newValue));
    }
}
