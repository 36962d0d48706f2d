package unnamed;

import android.view.View;

/**
 * Sends each click of the share button to onShareLocation() on the info dialog.
 */
public class ShareLocationListener implements View.OnClickListener {
    public final InfoDialogFragment fragment;

    public ShareLocationListener(InfoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onShareLocation();
    }
}
