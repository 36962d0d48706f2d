/*
 * Handles the gallery field's popup menu, where the upload item starts loading the gallery.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import ru.com.fendania.zulumobile.R;

public final class GalleryUploadMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final GalleryFieldView galleryView;

    public GalleryUploadMenuListener(GalleryFieldView galleryFieldView) {
        galleryView = galleryFieldView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the upload item is handled and consumed here; any other item returns false, so the
        // popup does its default handling.
        switch (item.getItemId()) {
            case R.id.prop_gallery_upload:
                this.galleryView.loadGallery();
                return true;
            default:
        }
        return false;
    }
}
