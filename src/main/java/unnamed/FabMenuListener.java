/*
 * Runs the map screen's speed-dial menu by dimming the host's overlay while the menu is open and
 * restoring it when an item is chosen or the menu closes. A chosen item calls the matching host
 * action.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ui.fabspeeddial.FabSpeedDialListener;

public class FabMenuListener implements FabSpeedDialListener {

    public final MapActivity host;

    public FabMenuListener(MapActivity host) {
        this.host = host;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        host.overlayView.animate().alpha(1.0f);

        // A null item or one with an unmatched id only restores the overlay. The method returns
        // true in every case.
        if(menuItem != null) {
            if (menuItem.getItemId() == R.id.createNewMap) {
                host.createNewMap();
            }
            if (menuItem.getItemId() == R.id.importMap) {
                host.importMap();
            }
            if (menuItem.getItemId() == R.id.importZSMap) {
                host.importZSMap();
            }

        }

        return true;
    }

    @Override
    public void onMenuClosed() {
        host.overlayView.animate().alpha(1.0f);
    }

    @Override
    public boolean onPrepareMenu(Menu menu) {
        // Dims the overlay to 25% while the menu is open. onMenuItemSelected and onMenuClosed
        // undo this.
        host.overlayView.animate().alpha(0.25f);
        return true;
    }


}
