/*
 * Hands the list, header, title, icon, adapter and single-server-mode settings to MenuEntry and
 * keeps the source fragment; each createDialog call builds a new dialog.
 */
package unnamed;

import android.widget.ListAdapter;

/**
 * Menu entry whose dialog adds a ZWS layer (AddLayerDialog, tracking=false).
 */
public class ZwsLayersEntry extends MenuEntry {
    public final MapResourcesFragment source;

    public ZwsLayersEntry(MapResourcesFragment source, int listId, int headerId, int title, int icon, ListAdapter adapter, boolean shownInSingleServerMode) {
        super(listId, headerId, title, icon, adapter, shownInSingleServerMode);
        this.source = source;
    }

    @Override
    public EditDialogBase createDialog() {
        return new AddLayerDialogHost().arg("tracking", false).build();
    }
}
