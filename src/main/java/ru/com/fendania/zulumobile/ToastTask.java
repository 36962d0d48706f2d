package ru.com.fendania.zulumobile;

public class ToastTask implements Runnable {
    public final MainActivity_ activity;
    public final CharSequence title;
    public final int drawerLockMode;
    public final boolean showHome;
    public final boolean drawerIndicator;
    public final boolean homeAsUp;
    public final boolean fullNavigation;

    /**
     * Parameter order puts drawerIndicator before showHome, unlike the field order. All four flags are
     * booleans, so swapped arguments still compile; the order must match MainActivity_.setupActionBar.
     */
    public ToastTask(MainActivity_ activity, CharSequence title, int drawerLockMode, boolean drawerIndicator, boolean showHome, boolean homeAsUp, boolean fullNavigation) {
        this.activity = activity;
        this.title = title;
        this.drawerLockMode = drawerLockMode;
        this.drawerIndicator = drawerIndicator;
        this.showHome = showHome;
        this.homeAsUp = homeAsUp;
        this.fullNavigation = fullNavigation;
    }

    @Override
    public void run() {
        MainActivity_.callSuperSetupActionBar(activity, title, drawerLockMode, drawerIndicator, showHome, homeAsUp, fullNavigation);
    }
}
