package ru.com.fendania.zulumobile;

import androidx.fragment.app.DialogFragment;

/**
 * Binds the arguments of a MainActivity_.showFragmentDialog call so the dialog can be shown later; both
 * flags are passed through unchanged.
 */
public class DialogShowTask implements Runnable {
    public final MainActivity_ activity;
    public final String tag;
    public final DialogFragment dialog;
    public final boolean addToBackStack;
    public final boolean asDialog;

    public DialogShowTask(MainActivity_ activity, String tag, DialogFragment dialog, boolean addToBackStack, boolean asDialog) {
        this.activity = activity;
        this.tag = tag;
        this.dialog = dialog;
        this.addToBackStack = addToBackStack;
        this.asDialog = asDialog;
    }

    @Override
    public void run() {
        MainActivity_.callSuperShowFragmentDialog(activity, tag, dialog, addToBackStack, asDialog);
    }
}
