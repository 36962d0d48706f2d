/*
 * Click listener that ignores which view was clicked; onStart is called on the callback before
 * dismiss is requested.
 */
package unnamed;

import android.view.View;

/**
 * Notifies the dialog's callback, then dismisses the dialog.
 */
public class DialogButtonListener implements View.OnClickListener {

    public final SpinnerDialog dialog;

    public DialogButtonListener(final SpinnerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View button) {
        SpinnerDialog.getCallback(this.dialog).onStart();
        this.dialog.dismiss();
    }
}
