/*
 * Forwards each click to editMemo() on the MemoFieldView_ stored at construction; the clicked View
 * argument shadows the field and is not used.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.view.View;

public class MemoFieldEditClickListener
        implements View.OnClickListener {

    public final MemoFieldView_ view;

    public MemoFieldEditClickListener(MemoFieldView_ view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        this.view.editMemo();
    }

}
