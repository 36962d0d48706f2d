package unnamed;

import android.database.DataSetObserver;

import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapController;

/**
 * Applies every change of the map contents list (order, visibility, removed or added layers,
 * levels) to the current map, which stores it in the map description and redraws.
 */
public class MapContentsObserver extends DataSetObserver {
    public final MapContentsFragment fragment;

    public MapContentsObserver(MapContentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        try {
            ZuluMobileApp.MC.requireMap().setLayers(fragment.layerAdapter.getLayers(), true);
        } catch (MapController.MapNotInstantiatedException ignored) {
            // no map yet: nothing to apply to
        }
    }
}
