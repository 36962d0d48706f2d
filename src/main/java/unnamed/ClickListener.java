/*
 * Adapts an Android view click to a ClickHandler: every click on the view calls
 * target.handleClick, and the clicked view itself is ignored.
 */
package unnamed;

import android.view.View;

public class ClickListener implements View.OnClickListener {
    public final ClickHandler target;

    public ClickListener(final ClickHandler target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.handleClick();
    }
}
