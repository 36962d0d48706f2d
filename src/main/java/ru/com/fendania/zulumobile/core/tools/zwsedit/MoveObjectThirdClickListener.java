/*
 * Forwards each click to moveObjectGps on the MoveObjectPanel_ given at construction; the view
 * argument is not used.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.view.View;

public class MoveObjectThirdClickListener implements View.OnClickListener {
    public final MoveObjectPanel_ panel;

    public MoveObjectThirdClickListener(MoveObjectPanel_ moveObjectPanel) {
        this.panel = moveObjectPanel;
    }

    @Override
    public void onClick(View view) {
        this.panel.moveObjectGps();
    }
}
