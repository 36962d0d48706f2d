/*
 * Opens the gallery field's document viewer whenever the attached view is clicked.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.view.View;

public class GalleryFieldClickListener implements View.OnClickListener {
    public final GalleryFieldView_ galleryView;

    public GalleryFieldClickListener(GalleryFieldView_ galleryView) {
        this.galleryView = galleryView;
    }

    @Override
    public void onClick(View view) {
        galleryView.showDocument();
    }
}
