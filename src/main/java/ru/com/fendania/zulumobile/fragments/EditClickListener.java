/*
 * Click listener that forwards every click on its view to the held POIView_'s onEditClick.
 */
package ru.com.fendania.zulumobile.fragments;

import android.view.View;

public class EditClickListener implements View.OnClickListener {
    public final POIView_ poiView;

    public EditClickListener(POIView_ poi) {
        poiView = poi;
    }

    @Override
    public void onClick(View v) {
        poiView.onEditClick();
    }

}
