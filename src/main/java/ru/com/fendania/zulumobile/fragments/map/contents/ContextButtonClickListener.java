/*
 * Relays a click on the layer row's context button to the layer view, which opens that layer's
 * popup menu in showLayerMenu.
 */
package ru.com.fendania.zulumobile.fragments.map.contents;

import android.view.View;

public class ContextButtonClickListener implements View.OnClickListener {

    public final MapContentLayerView_ layerView;

    public ContextButtonClickListener(MapContentLayerView_ layerView) {
        this.layerView = layerView;
    }

    @Override
    public void onClick(View v) {
        layerView.showLayerMenu();
    }

}
