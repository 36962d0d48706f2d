package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import org.androidannotations.annotations.ViewById;

/**
 * Base of the dialogs that create or edit a layer description (tile server, tile database, WMS):
 * each has an apply button (fabApply), a title for the action bar (its name) and the tag it is
 * shown and popped under.
 */
public abstract class EditDialogBase extends DialogFragment implements Named {

    @ViewById(resName = "fabApply")
    public View applyButton;

    /** The tag the dialog is shown under; applying pops the back stack to it. */
    public abstract String getDialogTag();

    public abstract String getTitle();

    /** The action bar shows the title. */
    @Override
    public String getName() {
        return getTitle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialogs adjust their apply button while the options menu is built.
        setHasOptionsMenu(true);
    }
}
