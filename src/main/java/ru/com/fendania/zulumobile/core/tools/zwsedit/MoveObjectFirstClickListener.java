/*
 * Forwards each click to moveObject on the MoveObjectPanel_ given at construction; the clicked
 * view is not used.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.view.View;

public class MoveObjectFirstClickListener implements View.OnClickListener {
    public final MoveObjectPanel_ panel;

    public MoveObjectFirstClickListener(MoveObjectPanel_ moveObjectPanel) {
        this.panel = moveObjectPanel;
    }

    @Override
    public void onClick(View view) {
        this.panel.moveObject();
    }
}
