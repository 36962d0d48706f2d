/*
 * Click listener that forwards every click to the ClickHandler given at construction, whichever
 * view was clicked.
 */
package unnamed;

import android.view.View;

public class ButtonClickListener implements View.OnClickListener {

    public final ClickHandler caller;

    public ButtonClickListener(ClickHandler handler) {
        caller = handler;
    }

    @Override
    public void onClick(View v) {
        caller.handleClick();
    }
}
