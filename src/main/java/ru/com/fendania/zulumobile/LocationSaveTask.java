package ru.com.fendania.zulumobile;

import android.location.Location;

import ru.com.fendania.zulumobile.utils.RectD;

/**
 * Binds the arguments of a MainActivity_.saveLocation call so the call can be handed around as a
 * Runnable and run later.
 */
public class LocationSaveTask implements Runnable {
    public final MainActivity_ activity;
    public final Location location;
    public final String name;
    public final String description;
    public final RectD bounds;

    public LocationSaveTask(MainActivity_ activity, String name, Location location, String description, RectD bounds) {
        this.activity = activity;
        this.name = name;
        this.location = location;
        this.description = description;
        this.bounds = bounds;
    }

    @Override
    public void run() {
        MainActivity_.callSuperShowMapDialog(activity, name, location, description, bounds);
    }
}
