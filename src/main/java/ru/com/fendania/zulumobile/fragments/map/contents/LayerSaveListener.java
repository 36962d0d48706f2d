package ru.com.fendania.zulumobile.fragments.map.contents;

import unnamed.ResultListener6;
import unnamed.UpdateInterval;
import unnamed.ZwsLayer;

public class LayerSaveListener implements ResultListener6<UpdateInterval> {

    public final MapContentLayerView view;
    public final ZwsLayer mapController;

    public LayerSaveListener(MapContentLayerView view, ZwsLayer mapController) {
        this.view = view;
        this.mapController = mapController;
    }

    @Override
    public void onStart() {}

    /**
     * Applies the chosen interval, then saves and notifies the layer description, and last
     * persists preferences with the view's context.
     */
    @Override
    public void onResult(UpdateInterval result) {
        mapController.setUpdateInterval(result.seconds);
        mapController.getLayerDescription().saveAndNotify();
        mapController.persistPreferences(view.getContext());
    }

}
