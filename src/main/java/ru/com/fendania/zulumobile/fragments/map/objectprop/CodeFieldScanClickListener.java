/*
 * Forwards each click to onScanClick() on the CodeFieldView_ stored at construction; the clicked
 * View argument shadows the field and is not used.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.view.View;

public class CodeFieldScanClickListener
        implements View.OnClickListener {

    public final CodeFieldView_ view;

    public CodeFieldScanClickListener(CodeFieldView_ view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        this.view.onScanClick();
    }

}
