/*
 * Passes a tap on the layer row's icon to the layer view's toggleLayerVisibility; the listener
 * keeps no state of its own.
 */
package ru.com.fendania.zulumobile.fragments.map.contents;

import android.view.View;

public class IconClickListener implements View.OnClickListener {

    public final MapContentLayerView_ layerView;

    public IconClickListener(MapContentLayerView_ layerView) {
        this.layerView = layerView;
    }

    @Override
    public void onClick(View v) {
        layerView.toggleLayerVisibility();
    }

}
