/*
 * Hands every display setting to MenuEntry and keeps the source fragment; each createDialog call
 * builds a new add-layer dialog whose tracking argument is true, unlike the plain ZWS entry.
 */
package unnamed;

import android.widget.ListAdapter;

/**
 * Menu entry whose dialog adds a ZWS tracking layer (AddLayerDialog, tracking=true).
 */
public class ZwsTrackingLayersEntry extends MenuEntry {
    public final MapResourcesFragment source;

    public ZwsTrackingLayersEntry(MapResourcesFragment source, int listId, int headerId, int title, int icon, ListAdapter adapter, boolean shownInSingleServerMode) {
        super(listId, headerId, title, icon, adapter, shownInSingleServerMode);
        this.source = source;
    }

    @Override
    public EditDialogBase createDialog() {
        return new AddLayerDialogHost().arg("tracking", true).build();
    }
}
