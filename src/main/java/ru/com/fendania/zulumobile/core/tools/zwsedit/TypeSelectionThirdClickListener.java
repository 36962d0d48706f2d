/*
 * Forwards each click to showInfo on the TypeSelectionPanel_ given at construction; the clicked
 * view is not used.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.view.View;

public class TypeSelectionThirdClickListener implements View.OnClickListener {
    public final TypeSelectionPanel_ panel;

    public TypeSelectionThirdClickListener(TypeSelectionPanel_ typeSelectionPanel) {
        this.panel = typeSelectionPanel;
    }

    @Override
    public void onClick(View view) {
        this.panel.showInfo();
    }
}
