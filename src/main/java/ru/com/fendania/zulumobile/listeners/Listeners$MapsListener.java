package ru.com.fendania.zulumobile.listeners;

/**
 * This interface has one abstract method, so a lambda can implement it.
 */
public interface Listeners$MapsListener {
    void onMapsChanged();
}
