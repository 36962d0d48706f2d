package ru.com.fendania.zulumobile;

import android.location.Location;

import ru.com.fendania.zulumobile.utils.RectD;

/**
 * Binds the arguments of a MainActivity_.showMapDialog call so the call can be handed around as a
 * Runnable and run later.
 */
public class LocationSaveTask implements Runnable {
    public final MainActivity_ activity;
    public final Location location;
    public final String title;
    public final String name;
    public final RectD bounds;

    public LocationSaveTask(MainActivity_ activity, String title, Location location, String name, RectD bounds) {
        this.activity = activity;
        this.title = title;
        this.location = location;
        this.name = name;
        this.bounds = bounds;
    }

    @Override
    public void run() {
        MainActivity_.callSuperShowMapDialog(activity, title, location, name, bounds);
    }
}
