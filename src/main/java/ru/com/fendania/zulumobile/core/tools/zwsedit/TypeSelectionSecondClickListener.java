/*
 * Forwards each click to onAddObjectClicked on the TypeSelectionPanel_ given at construction; the
 * clicked view plays no part in it.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.view.View;

public class TypeSelectionSecondClickListener implements View.OnClickListener {
    public final TypeSelectionPanel_ panel;

    public TypeSelectionSecondClickListener(TypeSelectionPanel_ typeSelectionPanel) {
        this.panel = typeSelectionPanel;
    }

    @Override
    public void onClick(View view) {
        this.panel.onAddObjectClicked();
    }
}
