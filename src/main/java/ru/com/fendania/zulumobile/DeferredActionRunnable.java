package ru.com.fendania.zulumobile;

/**
 * Runnable form of MainActivity_.updateUploadMenuItem for the held activity.
 */
public class DeferredActionRunnable implements Runnable {
    public final MainActivity_ activity;

    public DeferredActionRunnable(MainActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity_.callSuperUpdateUploadMenuItem(activity);
    }
}
