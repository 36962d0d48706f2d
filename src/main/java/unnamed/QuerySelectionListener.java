package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hands the query picked in the queries spinner to onQueryChanged; clearing the selection passes
 * false and no query, which onQueryChanged is not called for.
 */
public class QuerySelectionListener implements AdapterView.OnItemSelectedListener {
    public final InfoDialogFragment fragment;

    public QuerySelectionListener(InfoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.onQueryChanged(true, (FieldInfo) parent.getAdapter().getItem(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
