package unnamed;

import android.view.View;

/**
 * Simple OnClickListener that forwards the click event to a target object.
 */
public class ClickForwarder implements View.OnClickListener {
    public final ClickHandler target;

    public ClickForwarder(ClickHandler target) {
        this.target = target;
    }

    /**
     * Ignores which view was clicked. Every click goes to the same target.
     */
    @Override
    public void onClick(View view) {
        this.target.handleClick();
    }
}
