/*
 * Defers a back stack pop to a named tag so it can run later through the static helper on the held
 * activity.
 */
package ru.com.fendania.zulumobile;

/**
 * Runnable form of MainActivity_.popBackStackTo for the given tag.
 */
public class StringTask implements Runnable {
    public final MainActivity_ activity;
    public final String tag;

    public StringTask(MainActivity_ activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void run() {
        MainActivity_.callSuperPopBackStackTo(activity, tag);
    }
}
