/*
 * Dispatches clicks from a layer's popup menu to the matching action on a MapContentLayerView.
 * Each recognized item id calls one method on the view and then reaches the final return true,
 * which marks the click as consumed. The cache-clearing item and the update-interval item first
 * resolve a LayerDescription from the id of the view's current layer. The theme, label and
 * invisibility items go through static accessors on MapContentLayerView that take the view as an
 * argument.
 */
package ru.com.fendania.zulumobile.fragments.map.contents;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.core.LayerDescription;

import ru.com.fendania.zulumobile.ui.widget.ConstructorMarker;

public final class LayerMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    public final MapContentLayerView layerView;

    /**
     * The marker argument is ignored; this overload only delegates to the one-argument
     * constructor.
     */
    public LayerMenuClickListener(MapContentLayerView layerView, ConstructorMarker marker) {
        this(layerView);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.map_contents_edit_layer) {
            layerView.showLayerEditor();
        } else if (item.getItemId() == R.id.map_contents_clear_cache) {
            // The lookup runs at click time, so it uses whichever layer the view holds when the
            // item is chosen.
            LayerDescription description =
                    LayerDescription.getById(MapContentLayerView.getCurrentLayer(layerView).getLayerId());
            layerView.clearLayerCache(description);
        } else if (item.getItemId() == R.id.map_contents_delete_layer) {
            layerView.confirmDeleteLayer();
        } else if (item.getItemId() == R.id.map_contents_set_info) {
            layerView.selectLayer();
        } else if (item.getItemId() == R.id.map_contents_show_layer) {
            layerView.zoomToLayerBounds();
        } else if (item.getItemId() == R.id.map_contents_clear_layer_data) {
            layerView.confirmClearLayerData();
        } else if (item.getItemId() == R.id.map_min_max_levels) {
            layerView.showMinMaxLevelsDialog();
        } else if (item.getItemId() == R.id.map_layer_themes) {
            MapContentLayerView.accessLoadThemeOptions(layerView);
        } else if (item.getItemId() == R.id.map_layer_labels) {
            MapContentLayerView.accessLoadLabelOptions(layerView);
        } else if (item.getItemId() == R.id.map_layer_invis) {
            MapContentLayerView.accessLoadInvisOptions(layerView);
        } else if (item.getItemId() == R.id.map_contents_opacity) {
            layerView.showOpacityDialog();
        } else if (item.getItemId() == R.id.map_contents_update_interval) {
            // Same lookup as above; the description found for the current layer is handed to the
            // update interval picker.
            LayerDescription description =
                    LayerDescription.getById(MapContentLayerView.getCurrentLayer(layerView).getLayerId());
            layerView.showUpdateIntervalPicker(description);
        } else if (item.getItemId() == R.id.map_contents_switch_to_offline) {
            // The offline-switch item starts a sync from the server rather than calling a separate
            // switch method.
            layerView.syncLayerFromServer();
        } else if (item.getItemId() == R.id.map_contents_switch_to_online) {
            layerView.handleSwitchToOnline();
        } else if (item.getItemId() == R.id.map_contents_offline_download) {
            layerView.loadOfflineAreas();
        } else if (item.getItemId() == R.id.map_contents_offline_upload) {
            layerView.uploadOfflineData();
        } else if (item.getItemId() == R.id.map_contents_offline_export) {
            layerView.pickExportFolder();
        } else {
            // An unknown id returns false so the popup does not treat the click as handled.
            return false;
        }
        return true;
    }

    public LayerMenuClickListener(MapContentLayerView layerView) {
        this.layerView = layerView;
    }

}
