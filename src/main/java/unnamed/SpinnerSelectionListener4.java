/*
 * Forwards spinner selection changes to a ZwsInfoFragment as a flag and the selected item.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public class SpinnerSelectionListener4 implements AdapterView.OnItemSelectedListener {
    public final ZwsInfoFragment fragment;

    public SpinnerSelectionListener4(ZwsInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Assumes the adapter holds FieldInfo objects; any other type throws ClassCastException.
        FieldInfo item = (FieldInfo) parent.getAdapter().getItem(position);
        // A selection reports `true` with the chosen item.
        this.fragment.onQueryChanged(true, item);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Clearing the selection reports `false` with no item.
        this.fragment.onQueryChanged(false, null);
    }
}
