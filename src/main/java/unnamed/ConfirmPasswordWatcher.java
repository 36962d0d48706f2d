package unnamed;

import android.text.Editable;

/**
 * Watches the confirmation field of the lock screen.
 */
public class ConfirmPasswordWatcher extends TextWatcherAdapter {
    public final BaseFragment fragment;

    public ConfirmPasswordWatcher(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.onConfirmChanged();
    }
}
