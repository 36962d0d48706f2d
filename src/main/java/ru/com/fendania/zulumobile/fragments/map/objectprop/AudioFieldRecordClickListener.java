package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.view.View;

/**
 * Sends each click to onRecordClicked() on the view given at construction. this.view is needed
 * because the parameter shadows the field.
 */
public class AudioFieldRecordClickListener
        implements View.OnClickListener {

    public final AudioFieldView_ view;

    public AudioFieldRecordClickListener(AudioFieldView_ view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        this.view.onRecordClicked();
    }

}
