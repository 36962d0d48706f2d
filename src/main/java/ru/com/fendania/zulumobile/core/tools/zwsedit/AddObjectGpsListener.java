/*
 * Forwards a click on the view it is attached to into onAddObjectGpsClicked on the panel it was
 * built with.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.view.View;

public class AddObjectGpsListener implements View.OnClickListener {
    public final TypeSelectionPanel_ panel;

    public AddObjectGpsListener(TypeSelectionPanel_ panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        this.panel.onAddObjectGpsClicked();
    }
}
