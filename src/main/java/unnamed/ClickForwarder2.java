package unnamed;

import android.view.View;

/**
 * Sends clicks on the map's toolbar button to MapFragment.onToolbarFabClick.
 */
public class ClickForwarder2 implements View.OnClickListener {
    public final MapFragment2 fragment;

    public ClickForwarder2(MapFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onToolbarFabClick();
    }
}
