package unnamed;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ui.widget.ConstructorMarker;

/**
 * Shows the outcome of a layer search: the found records in a floating MapFieldsFragment, or a
 * "nothing found" message.
 */
public class QuickSearchCallback implements LayerSearchCallback {

    public QuickSearchCallback(ConstructorMarker marker) {
    }

    @Override
    public void onResult(boolean success, SearchResults results, MapPoint layer) {
        // Results may arrive after the activity is gone; then there is nowhere to show them.
        if (MainActivity.instance == null) {
            return;
        }
        if (success && results != null && results.pageCount() > 0) {
            MainActivity.instance.showFloatingDialog(MapFieldsFragment.newInstance(results));
        } else {
            MainActivity.instance.showErrorByResId(R.string.zws_search_nothing_found);
        }
    }
}
