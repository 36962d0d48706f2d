package ru.com.fendania.zulumobile.listeners;

public interface Listeners$OfflineLayerChangedListener {
    /**
     * Implementations receive the layer identifier as a string and should handle null.
     */
    void onOfflineLayerChanged(String layerId);
}
