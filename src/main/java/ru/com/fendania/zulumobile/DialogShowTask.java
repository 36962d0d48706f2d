package ru.com.fendania.zulumobile;

import androidx.fragment.app.DialogFragment;

/**
 * Binds the arguments of a MainActivity_.showDialog call so the dialog can be shown later; both
 * flags are passed through unchanged.
 */
public class DialogShowTask implements Runnable {
    public final MainActivity_ activity;
    public final String tag;
    public final DialogFragment dialog;
    public final boolean commitAllowed;
    public final boolean replaceExisting;

    public DialogShowTask(MainActivity_ activity, String tag, DialogFragment dialog, boolean commitAllowed, boolean replaceExisting) {
        this.activity = activity;
        this.tag = tag;
        this.dialog = dialog;
        this.commitAllowed = commitAllowed;
        this.replaceExisting = replaceExisting;
    }

    @Override
    public void run() {
        MainActivity_.callSuperShowFragmentDialog(activity, tag, dialog, commitAllowed, replaceExisting);
    }
}
