/*
 * Forwards a click on an editable layer row's context button to that row's showLayerMenu.
 */
package ru.com.fendania.zulumobile.fragments.map.layers;

import android.view.View;

public class EditableLayerButtonClickListener implements View.OnClickListener {

    public final EditableLayerListView_ layerView;

    public EditableLayerButtonClickListener(EditableLayerListView_ layerView) {
        this.layerView = layerView;
    }

    @Override
    public void onClick(View v) {
        layerView.showLayerMenu();
    }

}
