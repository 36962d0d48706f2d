/*
 * Maps popup-menu item ids to actions on a DateTimeFieldView: the input id opens the picker, the
 * current-date id calls setNow and the delete id calls clearValue. The ids are checked in turn,
 * and the first match runs its action and returns true.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import ru.com.fendania.zulumobile.R;

public final class DateTimeFieldMenuItemClickListener
        implements PopupMenu.OnMenuItemClickListener {

    public final DateTimeFieldView dateTimeFieldView;

    public DateTimeFieldMenuItemClickListener(final DateTimeFieldView dateTimeFieldView) {
        this.dateTimeFieldView = dateTimeFieldView;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {

        if (menuItem.getItemId() == R.id.prop_date_input) {
            dateTimeFieldView.showPicker();
            return true;
        }

        if (menuItem.getItemId() == R.id.prop_current_date_input) {
            dateTimeFieldView.setNow();
            return true;
        }

        if (menuItem.getItemId() == R.id.prop_date_delete) {
            dateTimeFieldView.clearValue();
            return true;
        }

        // An id that matches none of the three returns false, so the menu treats the item as not
        // handled.
        return false;
    }
}
