/*
 * Forwards each click to onDeleteClick() on the BlobFieldView_ stored at construction; the clicked
 * View argument shadows the field and is not used.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.view.View;

public class BlobFieldDeleteClickListener
        implements View.OnClickListener {

    public final BlobFieldView_ view;

    public BlobFieldDeleteClickListener(BlobFieldView_ view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        this.view.onDeleteClick();
    }

}
