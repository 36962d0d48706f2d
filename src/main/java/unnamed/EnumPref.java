/*
 * Stores an enum preference as the constant's name but reads back either a name or a label. read
 * and writePreference both try the name first, then the label, then fall back to the default. The
 * constructor matches the default's resource text as a label first and as a name second; failing
 * both, the first declared constant is used.
 */
package unnamed;

import android.content.SharedPreferences;

import ru.com.fendania.zulumobile.utils.BaseDroidApp;
import ru.com.fendania.zulumobile.utils.json.JSONException;

/**
 * A preference holding one constant of an enum with labels. The stored text may be the
 * constant's name or its label; the default is a label (a string resource).
 */
public class EnumPref<E extends Enum<E> & LabelProvider> extends PreferenceSetting<E> {

    public final Class<E> type;
    public final E defaultValue;

    public EnumPref(Class<E> type, int keyResId, int defaultLabelResId) {
        super(keyResId);
        this.type = type;
        String label = BaseDroidApp.context.getString(defaultLabelResId);
        E def = EnumParser.fromLabel(type, label, null);
        this.defaultValue = def != null ? def : EnumParser.fromName(type, label, type.getEnumConstants()[0]);
    }

    public E read(SharedPreferences prefs) {
        // getAll is used instead of getString so that a value stored under the key as some other
        // type is read through toString rather than throwing.
        Object v = prefs.getAll().get(key);
        String text = v != null ? v.toString() : null;
        E e = EnumParser.fromName(type, text, null);
        return e != null ? e : EnumParser.fromLabel(type, text, defaultValue);
    }

    public void write(SharedPreferences.Editor editor, E value) {
        // Always writes the name, so the value written here is matched by read's first lookup.
        editor.putString(key, value.name());
    }

    @Override
    public E readPreference(SharedPreferences preferences) {
        return read(preferences);
    }

    @Override
    public void writePreference(JsonObject jsonData, SharedPreferences.Editor editor) throws JSONException {
        // JSON import follows the same name-then-label order as read, and text that matches
        // neither ends at the default.
        E e = EnumParser.fromName(type, jsonData.optString(key), null);
        write(editor, e != null ? e : EnumParser.fromLabel(type, jsonData.optString(key), defaultValue));
    }
}
