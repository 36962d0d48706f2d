package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import ru.com.fendania.zulumobile.ui.fabspeeddial.FabSpeedDialListener;

/**
 * Menu of every map mode, whatever the interactive layer; picking one switches the map screen to
 * it.
 */
public class ModeChangeListener implements FabSpeedDialListener {

    public final MapFragment fragment;

    public ModeChangeListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPrepareMenu(Menu menu) {
        menu.clear();
        for (MapTool2 tool : MapTool2.visibleTools()) {
            menu.add(Menu.NONE, tool.id, Menu.NONE, tool.getLabel()).setIcon(tool.iconRes);
        }
        return true;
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
