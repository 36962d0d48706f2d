package ru.com.fendania.zulumobile;

/**
 * Runnable form of MainActivity_.processText for the given text.
 */
public class StringTask implements Runnable {
    public final MainActivity_ activity;
    public final String text;

    public StringTask(MainActivity_ activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        MainActivity_.callSuperPopBackStackTo(activity, text);
    }
}
