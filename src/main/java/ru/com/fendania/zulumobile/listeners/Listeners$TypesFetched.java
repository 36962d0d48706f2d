package ru.com.fendania.zulumobile.listeners;

import unnamed.g92;
import unnamed.qy1;

public interface Listeners$TypesFetched {
    /**
     * Both results arrive in one call, so implementations receive them together.
     */
    void typesFetched(qy1 categories, g92 types);
}
