/*
 * Opens the gallery field's extra-actions menu whenever the attached view is clicked.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.view.View;

public class GalleryFieldAltClickListener implements View.OnClickListener {
    public final GalleryFieldView_ galleryView;

    public GalleryFieldAltClickListener(GalleryFieldView_ galleryView) {
        this.galleryView = galleryView;
    }

    @Override
    public void onClick(View view) {
        galleryView.showMoreMenu();
    }
}
