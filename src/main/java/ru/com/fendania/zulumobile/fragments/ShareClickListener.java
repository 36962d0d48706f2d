/*
 * Click listener that forwards every click on its view to the held POIView_'s onShareClick.
 */
package ru.com.fendania.zulumobile.fragments;

import android.view.View;

public class ShareClickListener implements View.OnClickListener {
    public final POIView_ poiView;

    public ShareClickListener(POIView_ view) {
        poiView = view;
    }

    @Override
    public void onClick(View v) {
        poiView.onShareClick();
    }
}
