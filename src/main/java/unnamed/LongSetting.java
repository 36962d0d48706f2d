/*
 * Long preference kept as a decimal string, with default and bounds read from string resources
 * through Long.decode. readPreference writes the default on a first read, parses the stored text
 * and passes it to GeometryUtils.clampLong with the bounds; writePreference copies a JSON value
 * into the given editor without committing it.
 */
package unnamed;

import android.content.SharedPreferences;

import ru.com.fendania.zulumobile.utils.BaseDroidApp;
import ru.com.fendania.zulumobile.utils.json.JSONException;

public class LongSetting extends PreferenceSetting<Long> {

    public final long defaultValue;
    public final long minValue;
    public final long maxValue;
    
    public LongSetting(int key, int defaultValue, int minValue, int maxValue) {
        super(key);
        // Long.decode accepts forms such as "0x1F" or "-5"; an unparsable resource throws
        // NumberFormatException here.
        this.defaultValue = Long.decode(BaseDroidApp.context.getString(defaultValue));
        this.minValue = Long.decode(BaseDroidApp.context.getString(minValue));
        this.maxValue = Long.decode(BaseDroidApp.context.getString(maxValue));
    }

    public LongSetting(int key, int defaultValue) {
        super(key);
        this.defaultValue = Long.decode(BaseDroidApp.context.getString(defaultValue));
        this.minValue = Long.MIN_VALUE;
        this.maxValue = Long.MAX_VALUE;
    }

    @Override
    public void writePreference(JsonObject jsonObject, SharedPreferences.Editor preferenceEditor)
        throws JSONException {

        String value = jsonObject.getString(key);
        try {
            // An empty JSON value stores defaultValue; nothing is clamped on this path.
            long number = StringUtils.isNotEmpty(value) ? Long.valueOf(value) : defaultValue;
            write(preferenceEditor, number);
        } catch (NumberFormatException e) {
            LOG.error("Settings restoring error: [" + key + "] " + ErrorFormatter.format(e));
        }
    }

    @Override
    public Long readPreference(SharedPreferences sp) {
        return readValue(sp, defaultValue);
    }

    public long readValue(SharedPreferences sp, long defValue) {
        
        // A missing key is filled with defValue and committed synchronously.
        if(!sp.contains(key)) {
            sp.edit().putString(key, Long.toString(defValue)).commit();
        }

        try {
            String value = sp.getString(key, "");
            if (StringUtils.isNotEmpty(value)) {
                defValue = Long.parseLong(value);
            }
        } catch (Exception e) {
            LOG.error("Settings processing error: [" + key + "] " + ErrorFormatter.format(e));
        }

        return GeometryUtils.clampLong(defValue, minValue, maxValue);
    }
        
    public void write(SharedPreferences.Editor spe, long value) {
        spe.putString(key, Long.toString(value));
    }
}
