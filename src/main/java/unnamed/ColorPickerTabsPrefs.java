/*
 * Persists the tab each colour picker shows, as one JSON object mapping keys to tab names, stored
 * through JsonPrefs; INSTANCE is bound to a fixed preferences file name. bindTabs restores a
 * picker's saved tab and installs a listener that calls saveTab on every change. saveTab reads the
 * whole map, changes one entry and writes the whole map back, so entries for other keys are kept.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.com.fendania.zulumobile.ui.widget.colorpicker.ComplexColorPickerView;
import ru.com.fendania.zulumobile.utils.json.JSONException;

public class ColorPickerTabsPrefs extends JsonPrefs {
    static public ColorPickerTabsPrefs INSTANCE = new ColorPickerTabsPrefs("__color_picker_prefs_tabs__");

    public ColorPickerTabsPrefs(final int id) {
        super(id);
    }

    public ColorPickerTabsPrefs(final String file) {
        super(file);
    }

    public Map<String, String> loadTabs(final SharedPreferences prefs) {
        final JsonObject json = readJson(prefs);
        // LinkedHashMap keeps the JSON key order, and empty values are dropped, so a blank tab
        // counts as not saved.
        final Map<String, String> res = new LinkedHashMap<>();
        final Iterator<String> it = json.keys();
        while (it.hasNext()) {
            final String key = it.next();
            final String value = json.optString(key, "");
            if (StringUtils.isNotEmpty(value)) {
                res.put(key, value);
            }
        }
        return res;
    }


    public void bindTabs(final SharedPreferences prefs, final String key, final ComplexColorPickerView colorPicker) {
        final Map<String, String> tabs = loadTabs(prefs);
        final String currentTab = tabs.get(key);
        // With no saved tab, or an empty one, the picker keeps its own default tab.
        if (StringUtils.isNotEmpty(currentTab)) {
            colorPicker.setCurrentTab(currentTab);
        }
        colorPicker.setOnTabChangedListener(newValue -> saveTab(prefs, key, newValue));
    }

    public final void saveTab(final SharedPreferences prefs, final String key, final String value) {
        try {
            final Map<String, String> tabs = loadTabs(prefs);
            tabs.put(key, value);
            // commit writes synchronously. A JSONException while building the object is only
            // printed, and the stored map stays as it was.
            putTabs(prefs.edit(), tabs).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public SharedPreferences.Editor putTabs(final SharedPreferences.Editor editor, final Map<String, String> tabs)
            throws JSONException {
        final JsonObject json = new JsonObject();
        for (Map.Entry<String, String> entry : tabs.entrySet()) {
            final String key  = entry.getKey();
            final String value = entry.getValue();
            // Keys with empty values are left out, so saving "" for a key removes that key from
            // storage.
            if (StringUtils.isNotEmpty(value)) {
                json.put(key, value);
            }
        }
        writeJson(editor, json);
        return editor;
    }
}
