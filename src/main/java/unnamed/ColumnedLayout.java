package unnamed;

public class ColumnedLayout extends MenuEntry {
	public final LayoutHost host;

	public ColumnedLayout(LayoutHost host, int layoutStart, int layoutEnd, int groupStart, int groupEnd, Alignment layoutAlignment, boolean setHorizontalAxis) {
		super(layoutStart, layoutEnd, groupStart, groupEnd, layoutAlignment, setHorizontalAxis);
		this.host = host;
	}

	@Override
	public EditDialogBase createLayout() {
		// host and the layout bounds are not passed on; the dialog is always created with a null
		// argument.
		return WmsLayerDialog.newInstance(null);
	}
}
