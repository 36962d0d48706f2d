package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import ru.com.fendania.zulumobile.R;

/**
 * Maps the items of the info dialog's "more" menu to the dialog's actions: copy and paste the
 * page values, clear the edits, add a record and change the element type.
 */
public final class InfoMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final InfoDialogFragment fragment;

    public InfoMenuClickListener(InfoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.info_copy_values) {
            InfoDialogFragment.copyPageValues(fragment, false);
            return true;
        } else if (id == R.id.info_paste_values) {
            InfoDialogFragment.pasteValues(fragment);
            return true;
        } else if (id == R.id.info_clear_values) {
            InfoDialogFragment.commitPage(fragment);
            return true;
        } else if (id == R.id.info_add_record) {
            fragment.loadRecord();
            return true;
        } else if (id == R.id.info_change_type) {
            fragment.loadMapObjects();
            return true;
        }
        return false;
    }
}
