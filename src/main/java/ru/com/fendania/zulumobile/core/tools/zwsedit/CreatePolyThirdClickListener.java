/*
 * Forwards each click to addPointGps on the CreatePolyPanel_ given at construction; the view
 * argument is not used.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.view.View;

public class CreatePolyThirdClickListener implements View.OnClickListener {
    public final CreatePolyPanel_ panel;

    public CreatePolyThirdClickListener(CreatePolyPanel_ createPolyPanel) {
        this.panel = createPolyPanel;
    }

    @Override
    public void onClick(View view) {
        this.panel.addPointGps();
    }
}
