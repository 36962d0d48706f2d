package unnamed;

import android.widget.EditText;

/**
 * Holds the text field that a ClearingTextWatcher empties.
 */
public class EditTextHolder {
    public EditText editText;

    public EditTextHolder(EditText editText) {
        this.editText = editText;
    }
}
