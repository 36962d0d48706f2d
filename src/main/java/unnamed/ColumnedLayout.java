package unnamed;

import android.widget.ListAdapter;

public class ColumnedLayout extends MenuEntry {
	public final MapResourcesFragment host;

	public ColumnedLayout(MapResourcesFragment host, int layoutStart, int layoutEnd, int groupStart, int groupEnd, ListAdapter layoutAlignment, boolean setHorizontalAxis) {
		super(layoutStart, layoutEnd, groupStart, groupEnd, layoutAlignment, setHorizontalAxis);
		this.host = host;
	}

	@Override
	public EditDialogBase createDialog() {
		// host and the layout bounds are not passed on; the dialog is always created with a null
		// argument.
		return WmsLayerDialog.newInstance(null);
	}
}
