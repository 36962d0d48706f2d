package unnamed;

import android.content.DialogInterface;

/**
 * The negative button of a DateTimePickerDialog: runs the given runnable, when there is one.
 */
public class CancelButtonListener implements DialogInterface.OnClickListener {
    public final DateTimePickerDialog owner;
    public final Runnable runnable;

    public CancelButtonListener(DateTimePickerDialog owner, Runnable runnable) {
        this.owner = owner;
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (runnable != null) {
            runnable.run();
        }
    }
}
