package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

/**
 * A popup menu inflated from a menu resource and anchored to a view.
 */
public class PopupMenuHelper {
    public final PopupMenu popupMenu;

    public PopupMenuHelper(PopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    public static PopupMenuHelper create(int menuRes, Context context, View anchor) {
        PopupMenu menu = new PopupMenu(context, anchor);
        menu.inflate(menuRes);
        return new PopupMenuHelper(menu);
    }

    /**
     * An id the menu does not hold is ignored.
     */
    public void setItemVisible(int itemId, boolean visible) {
        MenuItem item = popupMenu.getMenu().findItem(itemId);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    /**
     * An id the menu does not hold is ignored.
     */
    public void setItemIcon(int itemId, int iconRes) {
        MenuItem item = popupMenu.getMenu().findItem(itemId);
        if (item != null) {
            item.setIcon(iconRes);
        }
    }

    /**
     * An id the menu does not hold is ignored.
     */
    public void setItemTitle(int itemId, int titleRes) {
        MenuItem item = popupMenu.getMenu().findItem(itemId);
        if (item != null) {
            item.setTitle(titleRes);
        }
    }

    public void setOnItemClickListener(PopupMenu.OnMenuItemClickListener listener) {
        popupMenu.setOnMenuItemClickListener(listener);
    }

    public void show() {
        popupMenu.show();
    }
}
