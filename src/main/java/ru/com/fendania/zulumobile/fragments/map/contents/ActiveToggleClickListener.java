/*
 * Forwards a click on the layer row's active checkbox to the owning layer view, whose
 * onActiveToggled method does the actual toggling.
 */
package ru.com.fendania.zulumobile.fragments.map.contents;

import android.view.View;

public class ActiveToggleClickListener implements View.OnClickListener {

    public final MapContentLayerView_ layerView;

    public ActiveToggleClickListener(MapContentLayerView_ layerView) {
        this.layerView = layerView;
    }

    @Override
    public void onClick(View v) {
        layerView.onActiveToggled();
    }

}
