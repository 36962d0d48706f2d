/*
 * Adapts the current map's layers for a drag-sort list. Dragging reorders layers through moveItem
 * and removal goes to removeLayer. Each row is a layer view that is told whether editing is
 * allowed.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.fragments.map.contents.MapContentLayerView;
import ru.com.fendania.zulumobile.fragments.map.contents.MapContentLayerView_;
import ru.com.fendania.zulumobile.ui.dslv.DragSortListener;

@ConfigAnnotation
public class LayerListFragment extends LayerListAdapter<MapLayer2> implements DragSortListener {
    public LayerListFragment() {
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The reorder is applied while the item moves, which is why drop does nothing.
        this.moveItem(fromPosition, toPosition);
    }

    @Override
    public boolean isDragEnabled() {
        MapController mapController = ZuluMobileApp.MC;
        // Reads the application's shared map controller on each call, so a lock or a map switch
        // takes effect at the next check.
        return !mapController.currentMap.isLocked() && !mapController.currentMap.serverMap;
    }

    /**
     * Nothing to do: the move was made in onItemMove.
     */
    @Override
    public void drop(int from, int to) {
    }

    @Override
    public void remove(int which) {
        removeLayer(which);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row only when it is already a layer view; otherwise it creates one
        // with the adapter's context, falling back to the parent's context.
        MapContentLayerView view = convertView instanceof MapContentLayerView
                ? (MapContentLayerView) convertView
                : MapContentLayerView_.create(context != null ? context : parent.getContext());
        // Rows of a locked or server map offer no delete or edit, as dragging is refused there.
        view.bind(getItem(position), position, this, isDragEnabled());
        return view;
    }
}
