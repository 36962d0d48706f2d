/*
 * Turns a click on the attached view into a deleteLastPoint call on the panel given at
 * construction, ignoring the clicked view itself.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.view.View;

public class CreatePolyListener implements View.OnClickListener {
    public final CreatePolyPanel_ panel;

    public CreatePolyListener(CreatePolyPanel_ panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        this.panel.deleteLastPoint();
    }
}
