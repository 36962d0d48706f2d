/*
 * Reacts to a selection in an adapter view: it takes the selected InteractiveLayerItem, makes its
 * layer the interactive layer of the controller's current map, and then hands the same layer to
 * MapController.forwardLayerChange.
 */
package ru.com.fendania.zulumobile.core;

import android.view.View;
import android.widget.AdapterView;

public class LayerSelectListener implements AdapterView.OnItemSelectedListener {

    public final MapController mapController;

    public LayerSelectListener(MapController mapController) {
        this.mapController = mapController;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The cast throws if the adapter holds some other type. That exception, like any other
            // thrown here, is caught below and only printed, so the selection callback never
            // passes it on.
            final InteractiveLayerItem item = (InteractiveLayerItem)
                    parent.getItemAtPosition(position);
            if (item != null) {
                mapController.currentMap.setInteractiveLayer(item.layer);
                MapController.forwardLayerChange(mapController, item.layer);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
