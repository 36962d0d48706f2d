/*
 * Lets the user pick the tracking layer from the ZWS tracking layers stored in the database. Each
 * time the dialog is built, loadLayerEntries queries those layers, fills parallel name and id
 * arrays plus a final no-tracking entry with id "-", and preselects the stored tracking layer id.
 * Tapping a row records its index and closes the dialog as confirmed; onDialogClosed then looks
 * the id up again and writes that layer's connection settings, or empty ones, to shared
 * preferences in one commit before notifying listeners.
 */
package ru.com.fendania.zulumobile.ui.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import com.activeandroid.query.Select;

import java.util.List;

import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.core.LayerDescription;

import unnamed.StringUtils;
import unnamed.AppPreferences2;
import unnamed.ZwsLayer;
import unnamed.LayerPrefKeys;

/*
 * Grab configured ZWS layers, and show the user a dialog
 * to pick one. Upon choosing, copy the layer's server settings
 * (url, username, password, layer, drawing, update interval) into the preferences.
 */

public class ZWSServerPreference extends DialogPreference implements LayerPrefKeys
{
    /**
     * Parallel arrays: entries holds display names and entryValues the layer ids at the same
     * index, with one extra slot at the end.
     */
    public String[] entries;
    public String[] entryValues;

    /**
     * Stored tracking layer id; selectedIndex is its position in entryValues, or the tapped row
     * once the user picks one.
     */
    public String currentValue;
    public int selectedIndex;

    public ZWSServerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Searches from the end and returns the matching index. An unmatched non-null value falls back
     * to the last index, the "-" entry; a null value or missing arrays give -1, so no row is
     * preselected. Example: three layers and a stored id not among them give 3.
     */
    public int findValueIndex(String val) {
        int defaultIndex = -1;
        if (val != null && entryValues != null) {
            defaultIndex = entryValues.length - 1;
            for (int i = entryValues.length - 1; i >= 0; i--) {
                if (entryValues[i].equals(val)) {
                    return i;
                }
            }
        }
        return defaultIndex;
    }

    public final int findCurrentIndex() {
        return findValueIndex(currentValue);
    }

    /**
     * Passing BUTTON_POSITIVE to onClick makes the following close count as confirmed, so a single
     * tap both selects and applies the row.
     */
    public final void onEntryChosen(DialogInterface dialog, int which) {
        selectedIndex = which;
        onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
    }
    
    public final void loadLayerEntries() {

        final List<LayerDescription> allZwsLayers =
            new Select().from(LayerDescription.class).
            where("LayerType=?", LayerDescription.ZWS_TRACKING).execute();

        int serverCount = StringUtils.sizeOf(allZwsLayers);
        entries = new String[serverCount + 1];
        entryValues = new String[serverCount + 1];
        for (int i = 0; i < serverCount; i++) {
            entries[i] = StringUtils.nullToEmpty(allZwsLayers.get(i).layerName);
            entryValues[i] = allZwsLayers.get(i).layerId;
        }
        // If no layer has the id "-", choosing this entry takes the else branch in onDialogClosed
        // and clears the connection settings.
        entries[serverCount] = getContext().getString(R.string.zws_no_tracking_server);
        entryValues[serverCount] = "-";

        // Read on every dialog build, so the preselection follows the stored value rather than an
        // earlier tap.
        currentValue = LayerPrefKeys.TRACKING_LAYER_ID.read(getSharedPreferences());
        selectedIndex = findCurrentIndex();
    }

	@Override
	public void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
            // An index of -1 means nothing was chosen, so nothing is written.
            if (selectedIndex >= 0 && entryValues != null) {
                // The layer is queried again by id rather than taken from the list loaded for the
                // dialog.
                String layerId = entryValues[selectedIndex].toString();
                final LayerDescription zwsLayerDescription =
                    new Select().from(LayerDescription.class)
                    .where("LayerId=?", layerId).executeSingle();

                SharedPreferences.Editor ed = getEditor();
                if (zwsLayerDescription != null) { // ZWS layer found
                    TRACKING_LAYER_ID.write(ed, layerId);
                    // The connection settings come from the map layer the description creates,
                    // cast to ZwsLayer.
                    ZwsLayer mapLayer =
                        (ZwsLayer) zwsLayerDescription.createMapLayer();
                    SERVER_URL.write(ed, mapLayer.getServerUrl());
                    USERNAME.write(ed, mapLayer.getUsername());
                    PASSWORD.write(ed, mapLayer.getPassword());
                    SELECTED_LAYER.write(ed, mapLayer.getSelectedLayer());
                    DRAW_ENABLED.write(ed, mapLayer.isDrawEnabled());
                    UPDATE_INTERVAL.write(ed, mapLayer.getUpdateInterval());
                } else {
                    // The id is still stored, while the connection settings are reset to empty
                    // strings, false and 0.
                    TRACKING_LAYER_ID.write(ed, layerId);
                    SERVER_URL.write(ed, "");
                    USERNAME.write(ed, "");
                    PASSWORD.write(ed, "");
                    SELECTED_LAYER.write(ed, "");
                    DRAW_ENABLED.write(ed, false);
                    UPDATE_INTERVAL.write(ed, 0);
                }
                // commit writes synchronously, so both notifications follow the saved values.
                ed.commit();
                notifyChanged();
                AppPreferences2.notifyChanged();
            }
		}
	}

	@Override
    public void onPrepareDialogBuilder(AlertDialog.Builder builder)
    {
        super.onPrepareDialogBuilder(builder);

        // Reloaded on every opening so the list reflects the layers currently in the database.
        loadLayerEntries();

		if (entries == null || entryValues == null) {
			throw new IllegalStateException(
					"ListPreference requires an entries array and an entryValues array.");
		}

		// Preselects selectedIndex and routes each tap to onEntryChosen.
		builder.setSingleChoiceItems(new ArrayAdapter<>(getContext(),
                android.R.layout.select_dialog_singlechoice,
				entries), selectedIndex, (dialog, which) -> onEntryChosen(dialog, which));
    }

}
