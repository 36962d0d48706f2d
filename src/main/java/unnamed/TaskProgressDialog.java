package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * An indeterminate progress dialog shown (under the tag "simple_task_progress") while a task that
 * returns through onActivityResult runs; MainActivity dismisses it when the result arrives.
 */
public class TaskProgressDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireContext());
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }
}
