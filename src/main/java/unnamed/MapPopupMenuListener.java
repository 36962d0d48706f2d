/*
 * Handles clicks in a map list item's popup menu by dispatching on the item id to the matching
 * MapListItemView action: delete confirmation, password prompt, export, upload to server or name
 * editing. It returns true for these five ids, so the menu treats the click as consumed, and false
 * for any other id.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ui.widget.ConstructorMarker;

public final class MapPopupMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final MapListItemView owner;

    public MapPopupMenuListener(MapListItemView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.map_delete_map) {
            this.owner.confirmDelete();
            return true;
        } else if (item.getItemId() == R.id.map_lock) {
            this.owner.promptPassword();
            return true;
        } else if (item.getItemId() == R.id.map_export) {
            this.owner.exportMap();
            return true;
        } else if (item.getItemId() == R.id.map_export_to_server) {
            this.owner.uploadMap();
            return true;
        } else if (item.getItemId() == R.id.map_edit_name) {
            this.owner.editMap();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The ConstructorMarker argument is ignored; this only forwards to the single-argument
     * constructor.
     */
    public MapPopupMenuListener(MapListItemView owner, ConstructorMarker marker) {
        this(owner);
    }
}
