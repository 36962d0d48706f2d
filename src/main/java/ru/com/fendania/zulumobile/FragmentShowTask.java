/*
 * Wraps a pending floating-dialog request so it can be posted or queued as a Runnable. The payload
 * is passed through untyped and unchecked, so its meaning is set by the receiving method.
 */
package ru.com.fendania.zulumobile;

import androidx.fragment.app.Fragment;

/**
 * Hands a fragment and an untyped payload to MainActivity_.showFloatingDialog when run.
 */
public class FragmentShowTask implements Runnable {
    public final MainActivity_ activity;
    public final Fragment fragment;
    public final Object payload;

    public FragmentShowTask(MainActivity_ activity, Fragment fragment, Object payload) {
        this.activity = activity;
        this.fragment = fragment;
        this.payload = payload;
    }

    @Override
    public void run() {
        MainActivity_.callSuperShowFloatingDialog(activity, fragment, payload);
    }
}
