package ru.com.fendania.zulumobile.listeners;

public interface Listeners$MapObjectListener {
    /**
     * The caller supplies the flag; implementations may treat startup calls differently.
     */
    void propsChanged(boolean isStartUp);
}
