/*
 * The strength score is recomputed on every edit of either field through refreshState, which
 * drives the progress bar, a four-level label and whether the lock button is enabled. onLockClick
 * repeats the match check itself, hides the keyboard, stores the password and navigates to the
 * map. Each view is checked for null before use, so refreshState does nothing until the views have
 * been bound.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.Screen;
import ru.com.fendania.zulumobile.ZuluMobileApp;

/**
 * Lock screen: a password typed twice locks the application (LockAppFragment binds its views).
 * The bar and text show how strong the password is; the lock button works once both fields hold
 * the same non-empty password.
 */
@FragmentLayout(resName = "lock_app")
public class BaseFragment extends Fragment implements Named {

    @BindView(resName = "progressBar")
    public ProgressBar progressBar;

    @BindView(resName = "password_strength")
    public TextView passwordStrength;

    @BindView(resName = "lockButton")
    public Button lockButton;

    @BindView(resName = "lock_password")
    public EditText lockPassword;

    @BindView(resName = "confirm_password")
    public EditText confirmPassword;

    @Override
    public String getName() {
        return getString(R.string.lock_application);
    }

    /**
     * Strength from 0 to 100: length (up to 12 characters) and the kinds of characters used.
     */
    public static int passwordStrength(String password) {
        // Null or empty scores 0, which refreshState shows as the "none" label.
        if (password == null || password.isEmpty()) {
            return 0;
        }
        // Each character counts toward exactly one kind; anything that is not a lower-case letter,
        // upper-case letter or digit (a space, punctuation, a letter without case) counts as
        // "other".
        boolean lower = false, upper = false, digit = false, other = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (Character.isLowerCase(c)) {
                lower = true;
            } else if (Character.isUpperCase(c)) {
                upper = true;
            } else if (Character.isDigit(c)) {
                digit = true;
            } else {
                other = true;
            }
        }
        // Each character kind used adds 10 and each character adds 5, up to 12 characters. For
        // example, "Abc12" scores 5*5 + 3*10 = 55 (medium) and "a" scores 15 (weak).
        int kinds = (lower ? 1 : 0) + (upper ? 1 : 0) + (digit ? 1 : 0) + (other ? 1 : 0);
        int lengthScore = Math.min(password.length(), 12) * 5;
        return Math.min(100, lengthScore + kinds * 10);
    }

    public final void refreshState() {
        // The fields are null before the views are bound, and then there is nothing to show.
        if (lockPassword == null || confirmPassword == null) {
            return;
        }
        String password = lockPassword.getText().toString();
        String confirm = confirmPassword.getText().toString();
        int strength = passwordStrength(password);
        if (progressBar != null) {
            progressBar.setProgress(strength);
        }
        if (passwordStrength != null) {
            // Bands: empty is none, below 40 weak, 40 to 69 medium, 70 and above strong.
            int text;
            if (password.isEmpty()) {
                text = R.string.password_strength_none;
            } else if (strength < 40) {
                text = R.string.password_strength_weak;
            } else if (strength < 70) {
                text = R.string.password_strength_medium;
            } else {
                text = R.string.password_strength_strong;
            }
            passwordStrength.setText(text);
        }
        if (lockButton != null) {
            // Enabled only when both fields hold the same non-empty text.
            lockButton.setEnabled(!password.isEmpty() && password.equals(confirm));
        }
    }

    public void onPasswordChanged() {
        refreshState();
    }

    public void onConfirmChanged() {
        refreshState();
    }

    /**
     * Stores the password (hashed by the storage) and returns to the map; the drawer then offers
     * only unlocking.
     */
    public void onLockClick() {
        String password = lockPassword.getText().toString();
        // Checked again here so that a mismatch shows an error and nothing is stored.
        if (password.isEmpty() || !password.equals(confirmPassword.getText().toString())) {
            MainActivity.instance.showErrorSnackbarRes(R.string.lock_passwords_differ);
            return;
        }
        // Hides the soft keyboard from whichever view has focus before leaving the screen.
        View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        // The password is stored before navigating to the map.
        ZuluMobileApp.storage.setPassword(password);
        MainActivity.instance.navigateToScreen(Screen.MAP);
    }
}
