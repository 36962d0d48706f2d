package ru.com.fendania.zulumobile.ui.fabspeeddial;

import android.view.Menu;
import android.view.MenuItem;

/**
 * Receives the menu of a FabSpeedDial: to fill or adjust before it opens, the picked item, and its
 * closing without a pick.
 */
public interface FabSpeedDialListener {
    /**
     * Called each time the button is tapped to open the menu. Returning false keeps it closed.
     */
    boolean onPrepareMenu(Menu menu);

    boolean onMenuItemSelected(MenuItem menuItem);

    void onMenuClosed();
}
