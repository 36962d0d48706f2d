/*
 * Forwards every click on the view it is attached to into the held ImportMapFragment's
 * handleClick.
 */
package unnamed;

import android.view.View;

public class ButtonClickListener4 implements View.OnClickListener {
	public final ImportMapFragment fragment;

	public ButtonClickListener4(ImportMapFragment importMapFragment) {
		this.fragment = importMapFragment;
	}

	@Override
	public void onClick(View view) {
		this.fragment.handleClick();
	}
}
