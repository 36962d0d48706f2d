/*
 * Menu entry that passes its list, header, title, icon, adapter and single-server flag to
 * MenuEntry and keeps the owning fragment in source.
 */
package unnamed;

import android.widget.ListAdapter;

/**
 * Menu entry whose dialog adds a tile database layer (LayerEditFragment).
 */
public class SqliteLayersEntry extends MenuEntry {
    public final MapResourcesFragment source;

    public SqliteLayersEntry(MapResourcesFragment source, int listId, int headerId, int title, int icon, ListAdapter adapter, boolean shownInSingleServerMode) {
        super(listId, headerId, title, icon, adapter, shownInSingleServerMode);
        this.source = source;
    }

    @Override
    public EditDialogBase createDialog() {
        // Each call returns a new dialog built from a new LayerEditFragment builder.
        return LayerEditFragment.create().build();
    }
}
