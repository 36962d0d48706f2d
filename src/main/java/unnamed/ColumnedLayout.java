package unnamed;

import android.widget.ListAdapter;

public class ColumnedLayout extends MenuEntry {
	public final MapResourcesFragment host;

	public ColumnedLayout(MapResourcesFragment host, int listId, int headerId, int title, int icon, ListAdapter adapter, boolean shownInSingleServerMode) {
		super(listId, headerId, title, icon, adapter, shownInSingleServerMode);
		this.host = host;
	}

	@Override
	public EditDialogBase createDialog() {
		// host and the list ids are not passed on; the dialog is always created with a null
		// argument.
		return WmsLayerDialog.newInstance(null);
	}
}
