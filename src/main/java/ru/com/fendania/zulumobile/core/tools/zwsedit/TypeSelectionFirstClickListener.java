/*
 * Forwards each click to onSnapToNodesChanged on the TypeSelectionPanel_ given at construction;
 * the clicked view plays no part in it.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.view.View;

public class TypeSelectionFirstClickListener implements View.OnClickListener {
    public final TypeSelectionPanel_ panel;

    public TypeSelectionFirstClickListener(TypeSelectionPanel_ typeSelectionPanel) {
        this.panel = typeSelectionPanel;
    }

    @Override
    public void onClick(View view) {
        this.panel.onSnapToNodesChanged();
    }
}
