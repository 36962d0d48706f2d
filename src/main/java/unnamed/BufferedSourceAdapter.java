package unnamed;

import android.widget.ListAdapter;

/**
 * Menu entry whose dialog is a TileServerLayerDialog.
 */
public class BufferedSourceAdapter extends MenuEntry {
    public final MapResourcesFragment source;

    public BufferedSourceAdapter(MapResourcesFragment source, int groupId, int itemId, int order, int titleRes, ListAdapter itemListener, boolean isGps) {
        super(groupId, itemId, order, titleRes, itemListener, isGps);
        this.source = source;
    }

    @Override
    public EditDialogBase createDialog() {
        // Each call builds a new dialog from null, so no existing layer is passed in.
        return TileServerLayerDialog.newInstance(null);
    }
}
