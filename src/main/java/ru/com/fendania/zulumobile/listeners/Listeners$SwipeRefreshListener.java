package ru.com.fendania.zulumobile.listeners;

public interface Listeners$SwipeRefreshListener {
    /**
     * This interface has one abstract method, so a lambda can implement it.
     */
    void stopAnimation();
}
