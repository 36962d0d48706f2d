/*
 * Removes the search field shown by the given view when its delete button is clicked.
 */
package ru.com.fendania.zulumobile.fragments.zws;

import android.view.View;

public class ZWSFDDeleteClickListener implements View.OnClickListener {
    public final ZWSFDView_ fieldView;

    public ZWSFDDeleteClickListener(ZWSFDView_ fieldView) {
        this.fieldView = fieldView;
    }

    @Override
    public void onClick(View view) {
        this.fieldView.deleteField();
    }
}
