package unnamed;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;

/**
 * Shows what a search or a map tap on a ZWS layer found: the first element found opens in the
 * object info dialog; when nothing was found the optional action runs, or a message says so.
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
            if (element != null) {
                activity.showFloatingDialog(InfoDialogFragment.newInstance(element));
            } else if (onNothingFound != null) {
                onNothingFound.run();
            } else {
                activity.showInfoSnackbarRes(R.string.no_elements_found);
            }
        });
    }
}
