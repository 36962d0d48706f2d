/*
 * Turns any button press on the dialog into a callback carrying the owner's chosen time in
 * milliseconds. `which` is ignored, so every button reports the same value.
 */
package unnamed;

import android.content.DialogInterface;

public class DialogClickListener implements DialogInterface.OnClickListener {
    public final OnDateTimeSetListener callback;
    public final DateTimePickerDialog owner;

    public DialogClickListener(DateTimePickerDialog owner, OnDateTimeSetListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onResult(DateTimePickerDialog.timeInMillisOf(owner));
    }
}
