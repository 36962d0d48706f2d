/*
 * Receives the result of listing online maps and updates the import fragment's button, caption and
 * snackbar. `onFinished` defers the work through TokenizedMainHandler, and
 * `updateProgressAndStatus` then chooses between showing the maps, reporting that none exist, or
 * reporting a failure.
 */
package unnamed;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ui.widget.ConstructorMarker;

public final class MapLoadResultHandler implements OperationListener {
    public final BaseImportMapFragment fragment;

    public MapLoadResultHandler(BaseImportMapFragment mapsFragment, ConstructorMarker marker) {
        this(mapsFragment);
    }

    public MapLoadResultHandler(BaseImportMapFragment mapsFragment) {
        this.fragment = mapsFragment;
    }

    @Override
    public void onFinished(boolean success, JsonArray result, Throwable cause) {
        // The UI update is posted rather than run on the thread that delivered the result.
        TokenizedMainHandler.post(() -> updateProgressAndStatus(success, result, cause));
    }

    public final void updateProgressAndStatus(boolean finished, JsonArray result, Throwable cause) {
        // Only a finished call with a non-empty result shows the list; this branch returns without
        // touching progress.
        if (finished && StringUtils.isNotEmpty(result)) {
            this.fragment.onMapsListed(true, result);
            this.fragment.selectedMapCaption.setText(R.string.server_maps);
            return;
        }
        // Finished but empty sets progress to 100 after the snackbar; any unfinished call sets -1.
        if (finished && StringUtils.isEmpty(result)) {
            MainActivity.instance.showInfoSnackbarRes(R.string.zws_no_online_maps);
            this.fragment.fetchButton.setProgress(100);
        } else {
            this.fragment.fetchButton.setProgress(-1);
        }
        // The caption shows the error's localized message when there is one, and the no-maps text
        // otherwise.
        if (cause == null) {
            this.fragment.selectedMapCaption.setText(R.string.zws_no_online_maps);
        } else {
            this.fragment.selectedMapCaption.setText(cause.getLocalizedMessage());
        }
    }
}
