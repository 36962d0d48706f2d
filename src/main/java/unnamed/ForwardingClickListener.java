/*
 * Click listener that ignores the clicked view and forwards each click to the fragment's
 * onActionClick.
 */
package unnamed;

import android.view.View;

public class ForwardingClickListener implements View.OnClickListener {
    public final ImportMapFragment fragment;

    public ForwardingClickListener(ImportMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.onActionClick();
    }
}
