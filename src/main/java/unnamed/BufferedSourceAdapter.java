/*
 * A menu entry tied to a MapResourcesFragment whose createDialog returns
 * TileServerLayerDialog.newInstance(null); the remaining settings pass straight to MenuEntry.
 */
package unnamed;

import android.widget.ListAdapter;

public class BufferedSourceAdapter extends MenuEntry {
    public final MapResourcesFragment source;

    public BufferedSourceAdapter(MapResourcesFragment source, int listId, int headerId, int title, int icon, ListAdapter adapter, boolean shownInSingleServerMode) {
        super(listId, headerId, title, icon, adapter, shownInSingleServerMode);
        this.source = source;
    }

    @Override
    public EditDialogBase createDialog() {
        return TileServerLayerDialog.newInstance(null);
    }
}
