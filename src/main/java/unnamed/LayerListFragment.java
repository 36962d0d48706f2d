package unnamed;

import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.ui.dslv.DragSortListener;

@ConfigAnnotation
public class LayerListFragment extends ItemListFragment<MapLayer2> implements DragSortListener {
    public LayerListFragment() {
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        this.moveItem(fromPosition, toPosition);
    }

    @Override
    public boolean isDragEnabled() {
        // Dragging is allowed only when the current map is neither locked nor a server map. MC and
        // currentMap are read without null checks.
        MapController mapController = ZuluMobileApp.MC;
        return !mapController.currentMap.isLocked() && !mapController.currentMap.serverMap;
    }
}
