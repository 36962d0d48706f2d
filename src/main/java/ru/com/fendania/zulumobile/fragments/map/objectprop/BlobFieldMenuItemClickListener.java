/*
 * Maps popup-menu item ids to actions on a BlobFieldView: the delete id calls onDeleteClick, the
 * upload id calls onReplaceClick and the download id calls pickFile. Each matched id returns true
 * to mark the item handled.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import ru.com.fendania.zulumobile.R;

public final class BlobFieldMenuItemClickListener
        implements PopupMenu.OnMenuItemClickListener {

    public final BlobFieldView blobFieldView;

    public BlobFieldMenuItemClickListener(final BlobFieldView blobFieldView) {
        this.blobFieldView = blobFieldView;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.prop_blob_delete) {
            blobFieldView.onDeleteClick();
            return true;
        } else if (menuItem.getItemId() == R.id.prop_blob_upload) {
            blobFieldView.onReplaceClick();
            return true;
        } else if (menuItem.getItemId() == R.id.prop_blob_download) {
            blobFieldView.pickFile();
            return true;
        }

        // Any other id returns false, so the menu treats the item as not handled and its default
        // handling proceeds.
        return false;
    }
}
