package ru.com.fendania.zulumobile.fragments.map.contents;

import unnamed.ResultItem;
import unnamed.ResultListener;
import unnamed.ZwsLayer;

public class LayerSaveListener implements ResultListener<ResultItem> {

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
    public void onResult(ResultItem result) {
        mapController.setUpdateInterval(result.interval);
        mapController.getLayerDescription().saveAndNotify();
        mapController.persistPreferences(view.getContext());
    }

}
