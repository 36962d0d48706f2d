package unnamed;

import android.view.View;

/**
 * Sends each click of the "more" button to showInfoMenu() on the info dialog.
 */
public class InfoMoreListener implements View.OnClickListener {
    public final InfoDialogFragment fragment;

    public InfoMoreListener(InfoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showInfoMenu();
    }
}
