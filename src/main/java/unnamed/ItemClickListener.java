/*
 * Forwards each list item click to the fragment's selectItem with the clicked position, ignoring
 * the view and the row id.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public class ItemClickListener implements AdapterView.OnItemClickListener {
    public final ImportMapFragment fragment;

    public ItemClickListener(ImportMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.fragment.selectItem(position);
    }
}
