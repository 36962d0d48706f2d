/*
 * Forwards each click on the lock button to the fragment's onLockClick; the fragment is fixed when
 * the listener is built.
 */
package unnamed;

import android.view.View;

/**
 * Lock button of the lock screen.
 */
public class LockButtonClickListener implements View.OnClickListener {
    public final BaseFragment fragment;

    public LockButtonClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onLockClick();
    }
}
