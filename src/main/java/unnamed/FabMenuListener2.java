/*
 * Drives a speed-dial menu for a MapResourcesFragment. Preparing the menu dims the host's
 * allLayersView and lists one item per layer entry, and choosing an item opens that entry's edit
 * dialog through MainActivity. Item ids encode the layer index plus 2000, so onPrepareMenu and
 * onMenuItemSelected must use the same offset. Closing the menu or selecting an item restores full
 * opacity.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import ru.com.fendania.zulumobile.MainActivity;

public class FabMenuListener2 implements ru.com.fendania.zulumobile.ui.fabspeeddial.FabSpeedDialListener {
    public final MapResourcesFragment host;

    public FabMenuListener2(MapResourcesFragment host) {
        this.host = host;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        host.allLayersView.animate().alpha(1f);
        // Menu item ids are the layer index offset by 2000
        final int position = item.getItemId() - 2000;
        // Ids outside the current layer array are consumed without opening anything; for example,
        // 1999 gives -1, and an index equal to the length is also rejected.
        if ((position < 0) || (position >= MapResourcesFragment.layersOf(host).length)) {
            return true;
        }

        final EditDialogBase dlg = MapResourcesFragment.layersOf(host)[position].createDialog();
        MainActivity.instance.showFragmentDialog(dlg.getDialogTag(), dlg, true, false);
        return true;
    }

    @Override
    public void onMenuClosed() {
        host.allLayersView.animate().alpha(1f);
    }

    @Override
    public boolean onPrepareMenu(Menu navigationMenu) {
        host.allLayersView.animate().alpha(0.25f);
        navigationMenu.clear();

        for (int i = 0; i < MapResourcesFragment.layersOf(host).length; i++) {
            final MenuEntry menuEntry = MapResourcesFragment.layersOf(host)[i];
            // The order argument follows the array index, so entry 3 gets id 2003 and sits fourth
            // in the menu.
            navigationMenu.add(Menu.NONE, i + 2000, i, menuEntry.title)
                    .setIcon(menuEntry.icon);
        }
        return true;
    }
}
