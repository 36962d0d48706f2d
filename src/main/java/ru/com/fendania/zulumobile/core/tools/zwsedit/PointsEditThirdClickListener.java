/*
 * Forwards each click to onCreateObjectClicked on the PointsEditPanel_ given at construction; the
 * clicked view is not used.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.view.View;

public class PointsEditThirdClickListener implements View.OnClickListener {
    public final PointsEditPanel_ panel;

    public PointsEditThirdClickListener(PointsEditPanel_ pointsEditPanel) {
        this.panel = pointsEditPanel;
    }

    @Override
    public void onClick(View view) {
        this.panel.onCreateObjectClicked();
    }
}
