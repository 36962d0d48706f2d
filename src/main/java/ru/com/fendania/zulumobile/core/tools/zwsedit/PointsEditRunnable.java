/*
 * Runnable that, each time it runs, calls the static PointsEditPanel_.callSuperUpdateButtons with
 * the panel captured at construction.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

public class PointsEditRunnable implements Runnable {
    public final PointsEditPanel_ panel;

    public PointsEditRunnable(PointsEditPanel_ pointsEditPanel) {
        this.panel = pointsEditPanel;
    }

    @Override
    public void run() {
        PointsEditPanel_.callSuperUpdateButtons(this.panel);
    }
}
