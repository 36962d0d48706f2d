package unnamed;

import android.view.View;

/**
 * Opens the add-layers dialog of the map contents screen.
 */
public class MapClickListener implements View.OnClickListener {
    public final MapContentsFragment fragment;

    public MapClickListener(MapContentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showAddLayerDialog();
    }
}
