package unnamed;

import android.widget.ListAdapter;

/**
 * One kind of layer in the layer library: the list showing the stored layers of that kind (and
 * its header), the add-menu title and icon, whether it is shown in single-server mode, and the
 * dialog that creates a layer of that kind.
 */
public abstract class MenuEntry {
    public final int listId;
    public final int headerId;
    public final int title;
    public final int icon;
    public final ListAdapter adapter;
    public final boolean shownInSingleServerMode;

    public MenuEntry(int listId, int headerId, int title, int icon, ListAdapter adapter, boolean shownInSingleServerMode) {
        this.listId = listId;
        this.headerId = headerId;
        this.title = title;
        this.icon = icon;
        this.adapter = adapter;
        this.shownInSingleServerMode = shownInSingleServerMode;
    }

    /** A new dialog that creates a layer of this kind. */
    public abstract EditDialogBase createDialog();
}
