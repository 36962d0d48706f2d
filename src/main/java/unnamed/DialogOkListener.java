package unnamed;

import android.view.View;
import android.widget.Spinner;

/**
 * OK button of a SpinnerDialog: hands the chosen item to the dialog's callback, then dismisses the
 * dialog.
 */
public class DialogOkListener implements View.OnClickListener {

    public final SpinnerDialog dialog;

    public DialogOkListener(final SpinnerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(final View button) {
        Spinner spinner = SpinnerDialog.getSpinner(dialog);
        int position = spinner.getSelectedItemPosition();
        Object item = position >= 0 ? SpinnerDialog.getItems(dialog).get(position) : null;
        SpinnerDialog.getCallback(dialog).onResult(item);
        dialog.dismiss();
    }
}
