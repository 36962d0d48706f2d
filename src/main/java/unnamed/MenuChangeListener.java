package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.ui.fabspeeddial.FabSpeedDialListener;

/**
 * Menu of the mode button: the map modes that work with the interactive layer; picking one
 * switches the map screen to it.
 */
public class MenuChangeListener implements FabSpeedDialListener {

    public final MapFragment fragment;

    public MenuChangeListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPrepareMenu(Menu menu) {
        menu.clear();
        LayerListener layer = null;
        try {
            layer = ZuluMobileApp.MC.requireMap().findInteractiveLayer();
        } catch (MapController.MapNotInstantiatedException ignored) {
        }
        for (MapTool2 tool : MapTool2.visibleTools()) {
            if (tool != fragment.getMode() && (layer == null || tool.isAvailableFor(layer))) {
                menu.add(Menu.NONE, tool.id, Menu.NONE, tool.getLabel()).setIcon(tool.iconRes);
            }
        }
        return menu.size() > 0;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        fragment.setMode(MapTool2.fromId(menuItem.getItemId()));
        return true;
    }

    @Override
    public void onMenuClosed() {
    }
}
