package ru.com.fendania.zulumobile.listeners;

import unnamed.FetchResult;
import unnamed.MapPoint;

public interface Listeners$TypesFetched {
    /**
     * Both results arrive in one call, so implementations receive them together.
     */
    void typesFetched(FetchResult type, MapPoint mapPoint);
}
