/*
 * Click listener that forwards every click on its view to the held POIView_'s onDeleteClick
 * handler.
 */
package ru.com.fendania.zulumobile.fragments;

import android.view.View;

public class DeleteClickListener implements View.OnClickListener {
    public final POIView_ poiView;

    public DeleteClickListener(POIView_ view) {
        poiView = view;
    }

    @Override
    public void onClick(View v) {
        poiView.onDeleteClick();
    }

}
