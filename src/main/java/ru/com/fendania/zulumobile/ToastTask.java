package ru.com.fendania.zulumobile;

public class ToastTask implements Runnable {
    public final MainActivity_ activity;
    public final CharSequence message;
    public final int duration;
    public final boolean showProgress;
    public final boolean modal;
    public final boolean important;
    public final boolean dismissible;

    /**
     * Parameter order puts modal before showProgress, unlike the field order. All four flags are
     * booleans, so swapped arguments still compile.
     */
    public ToastTask(MainActivity_ activity, CharSequence message, int duration, boolean modal, boolean showProgress, boolean important, boolean dismissible) {
        this.activity = activity;
        this.message = message;
        this.duration = duration;
        this.modal = modal;
        this.showProgress = showProgress;
        this.important = important;
        this.dismissible = dismissible;
    }

    @Override
    public void run() {
        MainActivity_.callSuperSetupActionBar(activity, message, duration, modal, showProgress, important, dismissible);
    }
}
