/*
 * Screen that asks for a password to unlock the app's stored data. The unlock button appears only
 * while the field holds text. Tapping it hides the keyboard and passes the text to
 * ZuluMobileApp.storage.unlock, then opens the map screen on success or shows an error snackbar.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.Screen;
import ru.com.fendania.zulumobile.ZuluMobileApp;

@ViewLayout(resName = "unlock_app")
public class UnlockAppFragment extends Fragment implements Named {
    public static final String TAG = "UnlockAppFragment";

    /**
     * Title taken from the string resources.
     */
    @Override
    public String getName() {
        return getString(R.string.unlock_application);
    }

    @NonNull
    @BindView(resName = "unlockButton")
    public Button unlockButton;

    @NonNull
    @BindView(resName = "confirm_password")
    public EditText passwordField;

    /**
     * Runs on every edit of the field, so the button hides again once the text is cleared.
     */
    @OnTextChanged(resName = "confirm_password")
    public void onPasswordChanged() {
        final String pass = passwordField.getText().toString();

        if (StringUtils.hasText(pass)) {
            unlockButton.setVisibility(View.VISIBLE);
        } else {
            unlockButton.setVisibility(View.GONE);
        }
    }

    @OnClick(resName = "unlockButton")
    public void onUnlockClick() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when some view has focus, since its window token is needed.
        if (getActivity().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }

        final String pass = passwordField.getText().toString();
        if(ZuluMobileApp.storage.unlock(pass)) {
            MainActivity.instance.navigateToScreen(Screen.MAP);
        } else {
            MainActivity.instance.showErrorSnackbarRes(R.string.invalid_password);
        }
    }

    /**
     * Hidden on creation until onPasswordChanged sees text.
     */
    @OnCreated
    public void resetState() {
        unlockButton.setVisibility(View.GONE);
    }
}
