/*
 * Forwards each click to clearPoints on the CreatePolyPanel_ given at construction; the clicked
 * view is not used.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.view.View;

public class CreatePolyFirstClickListener implements View.OnClickListener {
    public final CreatePolyPanel_ panel;

    public CreatePolyFirstClickListener(CreatePolyPanel_ createPolyPanel) {
        this.panel = createPolyPanel;
    }

    @Override
    public void onClick(View view) {
        this.panel.clearPoints();
    }
}
