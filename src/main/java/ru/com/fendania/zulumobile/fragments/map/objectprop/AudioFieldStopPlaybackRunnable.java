/*
 * Wraps an AudioFieldView_ so that its static callStopPlayback can run later as a Runnable, for
 * example when posted as a task.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

public class AudioFieldStopPlaybackRunnable
        implements Runnable {

    public final AudioFieldView_ view;

    public AudioFieldStopPlaybackRunnable(AudioFieldView_ view) {
        this.view = view;
    }

    @Override
    public void run() {
        AudioFieldView_.callStopPlayback(view);
    }

}
