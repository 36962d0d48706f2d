/*
 * Handles a short layer menu with three actions: clearing a cache, choosing an update interval and
 * opening the time filter. Unlike LayerMenuClickListener, it takes the LayerDescription from
 * AppPreferences2.getLayerDescription rather than from the view's current layer. Any other id
 * returns false, leaving the click unconsumed.
 */
package ru.com.fendania.zulumobile.fragments.map.contents;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.core.LayerDescription;

import unnamed.AppPreferences2;
import ru.com.fendania.zulumobile.ui.widget.ConstructorMarker;

public final class LayerQuickMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final MapContentLayerView layerView;

    /**
     * The marker argument is unused; this overload delegates to the single-argument constructor.
     */
    public LayerQuickMenuListener(MapContentLayerView layerView, ConstructorMarker marker) {
        this(layerView);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.map_contents_clear_cache) {
            layerView.clearLayerCache(AppPreferences2.getLayerDescription());
        } else if (item.getItemId() == R.id.map_contents_update_interval) {
            LayerDescription description = AppPreferences2.getLayerDescription();
            layerView.showUpdateIntervalPicker(description);
        } else if (item.getItemId() == R.id.map_contents_time_filter) {
            layerView.openTimeFilter();
        } else {
            return false;
        }
        return true;
    }

    public LayerQuickMenuListener(MapContentLayerView layerView) {
        this.layerView = layerView;
    }

}
