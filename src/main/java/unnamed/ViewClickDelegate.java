/*
 * Click listener that forwards every click to the handler's handleClick, without passing on which
 * view was clicked.
 */
package unnamed;

import android.view.View;

public class ViewClickDelegate implements View.OnClickListener {
    public final ClickHandler presenter;

    public ViewClickDelegate(ClickHandler presenter) {
        this.presenter = presenter;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.presenter.handleClick();
    }
}
