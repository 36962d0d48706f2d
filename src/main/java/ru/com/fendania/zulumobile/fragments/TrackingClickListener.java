/*
 * Click listener that forwards every click on its view to the held POIView_'s
 * onStartTrackingClick.
 */
package ru.com.fendania.zulumobile.fragments;

import android.view.View;

public class TrackingClickListener implements View.OnClickListener {
    public final POIView_ poiView;

    public TrackingClickListener(POIView_ view) {
        poiView = view;
    }

    @Override
    public void onClick(View v) {
        poiView.onStartTrackingClick();
    }
}
