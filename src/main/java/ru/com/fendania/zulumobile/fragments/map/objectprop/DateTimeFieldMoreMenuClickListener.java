/*
 * Forwards each click to showMoreMenu() on the DateTimeFieldView_ stored at construction; the
 * clicked View argument shadows the field and is not used.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.view.View;

public class DateTimeFieldMoreMenuClickListener
        implements View.OnClickListener {

    public final DateTimeFieldView_ view;

    public DateTimeFieldMoreMenuClickListener(DateTimeFieldView_ view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        this.view.showMoreMenu();
    }

}
