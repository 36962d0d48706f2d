/*
 * Timer task that asks its map controller for a redraw each time the timer runs it.
 */
package ru.com.fendania.zulumobile.core;

import java.util.TimerTask;

public class RefreshTask extends TimerTask {

    public final MapController mapController;

    public RefreshTask(MapController mapController) {
        this.mapController = mapController;
    }

    @Override
    public void run() {
        mapController.requestRedraw();
    }
}
