/*
 * Forwards each click on the bound widget to onDeleteClicked() on the AudioFieldView_ given at
 * construction and ignores the clicked View argument.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.view.View;

public class AudioFieldDeleteClickListener
        implements View.OnClickListener {

    public final AudioFieldView_ view;

    public AudioFieldDeleteClickListener(AudioFieldView_ view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        this.view.onDeleteClicked();
    }

}
