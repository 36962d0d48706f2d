package unnamed;

import android.location.Location;

import androidx.fragment.app.Fragment;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.utils.RectD;

/**
 * Shows what a search or a map tap on a ZWS layer found: a tap's hit is fetched again by id with
 * its attributes; the first element found opens in the object info dialog, or updates the dialog
 * already showing it; when nothing was found the optional action runs, or a message says so.
 */
public class SearchResultCallback implements ElementsCallback {
    public final ZwsLayer layer;
    public final Runnable onNothingFound;

    public SearchResultCallback(ZwsLayer layer, Runnable onNothingFound) {
        this.layer = layer;
        this.onNothingFound = onNothingFound;
    }

    @Override
    public void onResult(boolean success, LayerQuery[] elements, int flags) {
        LayerQuery found = null;
        if (success && elements != null) {
            for (LayerQuery e : elements) {
                if (e != null) {
                    found = e;
                    break;
                }
            }
        }
        final LayerQuery element = found;
        TokenizedMainHandler.post(() -> {
            MainActivity activity = MainActivity.instance;
            if (activity == null) {
                return;
            }
            if (element != null && (flags & 8) != 0) {
                // a search by id (flag 8) moves the map to the element found
                RectD bounds = new RectD();
                element.addBounds(bounds);
                Location loc = new Location("");
                GeoMath.unprojectToLocation(bounds.centerY(), bounds.centerX(), loc);
                ZuluMobileApp.MC.moveToLocation(loc);
            }
            Fragment shown = activity.getFloatingDialogContent();
            if (element != null && (flags & 1) == 0) {
                // a map tap (no attributes asked) fetches the element it hit by id
                if ((flags & 8) == 0) {
                    layer.reloadElement(element.getId(), false);
                }
            } else if (element != null && shown instanceof InfoDialogFragment
                    && ((InfoDialogFragment) shown).record != null
                    && ((InfoDialogFragment) shown).record.layer == element.layer
                    && element.getId().equals(((InfoDialogFragment) shown).getRecordId())) {
                // a reload of the element shown updates its dialog (0x40: an added record)
                ((InfoDialogFragment) shown).onRecordUpdate(element, (flags & 0x40) != 0);
            } else if (element != null) {
                activity.showFloatingDialog(InfoDialogFragment.newInstance(element));
            } else if (onNothingFound != null) {
                onNothingFound.run();
            } else {
                activity.showInfoSnackbarRes(R.string.no_elements_found);
            }
        });
    }
}
