/*
 * Forwards each click to onClearClick() on the CodeFieldView_ stored at construction; the clicked
 * View argument shadows the field and is not used.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.view.View;

public class CodeFieldClearClickListener
        implements View.OnClickListener {

    public final CodeFieldView_ view;

    public CodeFieldClearClickListener(CodeFieldView_ view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        this.view.onClearClick();
    }

}
