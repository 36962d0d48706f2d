/*
 * Shows a title-less dialog, fills its version text view from the app's version name and code, and
 * asks the main activity to refresh its navigation once the dialog is dismissed.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.utils.BaseDroidApp;

@BindLayout(resName = "about")
public class AboutDialogFragment extends DialogFragment {

    @BindView(resName = "aboutVersion")
    public TextView versionView;
    public static final String FRAGMENT_CLASS_NAME = "ru.com.fendania.zulumobile.fragments.about.AboutFragment";

    @Override
    public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested on the window before any content is added to it.
        dialog.getWindow().requestFeature(STYLE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base dismissal has finished and depends on MainActivity.instance being
        // set at that moment.
        MainActivity.instance.refreshNavigation();
    }

    @OnCreated
    public void updateVersionText() {
        Context activity = getActivity();
        // Passes the version name and then the version code as the two format arguments of the
        // aboutVersion string resource.
        versionView.setText(activity.getString(R.string.aboutVersion,
                BaseDroidApp.APP_VERSION_NAME, BaseDroidApp.APP_VERSION_CODE));
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not being shown as a dialog, so the title is
        // cleared only when a dialog exists.
        if (dialog != null) {
            dialog.setTitle(null);
        }
    }
}
