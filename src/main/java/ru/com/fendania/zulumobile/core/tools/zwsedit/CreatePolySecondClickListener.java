/*
 * Forwards each click to addPoint on the CreatePolyPanel_ given at construction; which view was
 * clicked is not used.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.view.View;

public class CreatePolySecondClickListener implements View.OnClickListener {
    public final CreatePolyPanel_ panel;

    public CreatePolySecondClickListener(CreatePolyPanel_ createPolyPanel) {
        this.panel = createPolyPanel;
    }

    @Override
    public void onClick(View view) {
        this.panel.addPoint();
    }
}
