package unnamed;

import android.view.View;

/**
 * Starts the login check of the single-server form when its button is clicked.
 */
public class LoginClickListener implements View.OnClickListener {
    public final SingleServerFragment fragment;

    public LoginClickListener(SingleServerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onLoginClicked();
    }
}
