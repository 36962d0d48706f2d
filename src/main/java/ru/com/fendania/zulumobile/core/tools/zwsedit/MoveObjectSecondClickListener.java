/*
 * Forwards each click to dupObject on the MoveObjectPanel_ given at construction; which view was
 * clicked is not used.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.view.View;

public class MoveObjectSecondClickListener implements View.OnClickListener {
    public final MoveObjectPanel_ panel;

    public MoveObjectSecondClickListener(MoveObjectPanel_ moveObjectPanel) {
        this.panel = moveObjectPanel;
    }

    @Override
    public void onClick(View view) {
        this.panel.dupObject();
    }
}
