/*
 * Forwards each click to togglePause() on the AudioFieldView_ held in the field; the clicked View
 * argument shadows that field and is not used.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.view.View;

public class AudioFieldPauseClickListener
        implements View.OnClickListener {

    public final AudioFieldView_ view;

    public AudioFieldPauseClickListener(AudioFieldView_ view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        this.view.togglePause();
    }

}
