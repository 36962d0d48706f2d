/*
 * Builds a dialog in code with a place-name field and two numeric fields for latitude and
 * longitude. Its positive button calls goToCoordinates, which either passes a non-empty name to
 * the current map's interactive layer as a text search or moves the map to the typed point. The
 * three public fields are only set in onCreateDialog, so goToCoordinates relies on the dialog
 * having been built first.
 */
package unnamed;

import android.app.Dialog;
import android.location.Location;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapController;

/**
 * The search of the OpenStreetMap layer: a place name is looked up by the geocoder, else the map
 * moves to the latitude and longitude typed, in degrees.
 */
public class LatLonDialog extends DialogFragment {

    public EditText nameField;
    public EditText latitudeField;
    public EditText longitudeField;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // The padding is 16 dp scaled by the display density. For example, a density of 2 gives 32
        // px on the sides, 16 px on top and none at the bottom.
        int pad = (int) (16 * MainActivity.instance.getDisplayDensity());
        content.setPadding(pad, pad / 2, pad, 0);
        nameField = new EditText(requireContext());
        nameField.setHint(R.string.latlon_place);
        content.addView(nameField);
        latitudeField = createField(R.string.latlon_latitude);
        longitudeField = createField(R.string.latlon_longitude);
        content.addView(latitudeField);
        content.addView(longitudeField);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.latlon_title)
                .setView(content)
                .setPositiveButton(R.string.apply, (dialog, which) -> goToCoordinates())
                .create();
    }

    public final EditText createField(int hintRes) {
        EditText field = new EditText(requireContext());
        field.setHint(hintRes);
        // The keyboard is numeric, and the flags allow a decimal point and a minus sign, so that
        // negative (southern or western) values can be typed.
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED);
        return field;
    }

    /**
     * A place name goes to the info layer's text search; else the map moves to the coordinates
     * typed, and values that are not numbers or lie outside the globe show a message instead.
     */
    public void goToCoordinates() {
        String name = nameField.getText().toString().trim();
        // A non-empty name takes priority, and the coordinate fields are then ignored even if they
        // are filled in.
        if (!name.isEmpty()) {
            try {
                // When no map is loaded, the exception is swallowed and the dialog closes without
                // searching.
                ZuluMobileApp.MC.requireMap().findInteractiveLayer().sendSearchRequest(name, false);
            } catch (MapController.MapNotInstantiatedException ignored) {
            }
            return;
        }
        double lat;
        double lon;
        try {
            // Commas become dots, so "55,75" parses as 55.75. An empty field throws
            // NumberFormatException and shows the invalid-input message.
            lat = Double.parseDouble(latitudeField.getText().toString().trim().replace(',', '.'));
            lon = Double.parseDouble(longitudeField.getText().toString().trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            MainActivity.instance.showErrorSnackbarRes(R.string.latlon_invalid);
            return;
        }
        // The limits are inclusive: a latitude of 90 or a longitude of -180 passes, while a
        // latitude of 90.5 is rejected.
        if (Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            MainActivity.instance.showErrorSnackbarRes(R.string.latlon_invalid);
            return;
        }
        // The provider string only labels the Location object, which carries nothing but the two
        // coordinates.
        Location location = new Location("LatLonDialog");
        location.setLatitude(lat);
        location.setLongitude(lon);
        MapSettings.setTrackingMode(TrackingMode.NoTracking);
        ZuluMobileApp.MC.moveToLocation(location);
    }
}
