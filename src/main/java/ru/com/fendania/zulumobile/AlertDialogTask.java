/*
 * Captures an alert's title, message and click listener together with the target activity. The
 * alert can then be queued as a Runnable and shown through the static helper when it runs; every
 * value is handed on unchanged.
 */
package ru.com.fendania.zulumobile;

import android.content.DialogInterface;

/**
 * Binds the title, message and click listener for a later MainActivity_.showAlert call.
 */
public class AlertDialogTask implements Runnable {
    public final MainActivity_ activity;
    public final String title;
    public final String message;
    public final DialogInterface.OnClickListener listener;

    public AlertDialogTask(MainActivity_ activity, String title, String message, DialogInterface.OnClickListener listener) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void run() {
        MainActivity_.callSuperShowAlert(activity, title, message, listener);
    }
}
