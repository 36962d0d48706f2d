/*
 * Turns list item clicks into calls to the callback's updateAddButton. The position, id and view
 * of the click are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public class ListItemClickListener implements AdapterView.OnItemClickListener {

    public final ResultCallback5 callback;

    public ListItemClickListener(ResultCallback5 callback) {
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        callback.updateAddButton();
    }
}
