/*
 * Routes popup clicks on an editable layer row: the delete, edit and clear-cache items call
 * confirmDelete, openEditor and clearCache and return true. Any other item returns false, so it
 * stays unconsumed.
 */
package ru.com.fendania.zulumobile.fragments.map.layers;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import ru.com.fendania.zulumobile.R;

import ru.com.fendania.zulumobile.ui.widget.PlaceholderClass;

public final class EditableLayerMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final EditableLayerListView layerView;

    /**
     * The second argument is never read; this overload only delegates to the one-argument
     * constructor.
     */
    public EditableLayerMenuListener(EditableLayerListView layerView, PlaceholderClass marker) {
        this(layerView);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.map_contents_delete_layer) {
            layerView.confirmDelete();
        } else if (item.getItemId() == R.id.map_contents_edit_layer) {
            layerView.openEditor();
        } else if (item.getItemId() == R.id.map_contents_clear_cache) {
            layerView.clearCache();
        } else {
            return false;
        }
        return true;
    }

    public EditableLayerMenuListener(EditableLayerListView layerView) {
        this.layerView = layerView;
    }

}
