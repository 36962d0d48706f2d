package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the confirmation field of the lock screen.
 */
public class ConfirmPasswordWatcher implements TextWatcher {
    public final BaseFragment fragment;

    public ConfirmPasswordWatcher(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.onConfirmChanged();
    }
}
