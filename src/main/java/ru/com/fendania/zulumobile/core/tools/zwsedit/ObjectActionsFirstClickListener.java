/*
 * Forwards each click to deleteObject on the ObjectActionsPanel_ held since construction; the
 * clicked view plays no part in it.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.view.View;

public class ObjectActionsFirstClickListener implements View.OnClickListener {
    public final ObjectActionsPanel_ panel;

    public ObjectActionsFirstClickListener(ObjectActionsPanel_ objectActionsPanel) {
        this.panel = objectActionsPanel;
    }

    @Override
    public void onClick(View view) {
        this.panel.deleteObject();
    }
}
