/*
 * Click listener that ignores the clicked view and calls handleClick on the handler given to its
 * constructor.
 */
package unnamed;

import android.view.View;

public class ViewClickForwarder implements View.OnClickListener {

    public final ClickHandler handler;

    public ViewClickForwarder(ClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.handleClick();
    }
}
