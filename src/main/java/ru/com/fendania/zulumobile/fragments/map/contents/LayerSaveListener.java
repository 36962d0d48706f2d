/*
 * Applies a received UpdateInterval to a ZwsLayer in three steps, in order: it stores the seconds
 * value on the layer, saves the layer's description with notification, and then persists the
 * layer's preferences using the view's context.
 */
package ru.com.fendania.zulumobile.fragments.map.contents;

import unnamed.ResultListener6;
import unnamed.UpdateInterval;
import unnamed.ZwsLayer;

public class LayerSaveListener implements ResultListener6<UpdateInterval> {

    public final MapContentLayerView view;
    public final ZwsLayer layer;

    public LayerSaveListener(MapContentLayerView view, ZwsLayer layer) {
        this.view = view;
        this.layer = layer;
    }

    @Override
    public void onStart() {}

    @Override
    public void onResult(UpdateInterval result) {
        layer.setUpdateInterval(result.seconds);
        layer.getLayerDescription().saveAndNotify();
        layer.persistPreferences(view.getContext());
    }

}
