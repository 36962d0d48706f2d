package unnamed;

import android.text.Editable;

/**
 * Watches the password field of the lock screen.
 */
public class LockPasswordWatcher extends TextWatcherAdapter {
    public final BaseFragment fragment;

    public LockPasswordWatcher(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.onPasswordChanged();
    }
}
