/*
 * Adapts a ClickHandler to View.OnClickListener: each click calls the held handler's handleClick
 * and ignores which view was clicked.
 */
package unnamed;

import android.view.View;

/**
 * Forwards clicks to the info panel.
 */
public class ButtonClickListener3 implements View.OnClickListener {
    public final ClickHandler owner;

    public ButtonClickListener3(ClickHandler handler) {
        owner = handler;
    }

    @Override
    public void onClick(View v) {
        owner.handleClick();
    }
}
