/*
 * Forwards each click to stopPlayback() on the AudioFieldView_ stored at construction; the clicked
 * View argument shadows the field and is not used.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.view.View;

public class AudioFieldStopClickListener
        implements View.OnClickListener {

    public final AudioFieldView_ view;

    public AudioFieldStopClickListener(AudioFieldView_ view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        this.view.stopPlayback();
    }

}
