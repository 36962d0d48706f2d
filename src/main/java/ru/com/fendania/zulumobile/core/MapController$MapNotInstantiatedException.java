/*
 * Checked exception carrying a bs1 state value, fixed when it is constructed.
 */
package ru.com.fendania.zulumobile.core;

import unnamed.bs1;

public class MapController$MapNotInstantiatedException extends Exception {
    public static final long serialVersionUID = -70659114235814304L;
    /**
     * Holds exactly what the constructor received, null included.
     */
    public final bs1 state;

    public MapController$MapNotInstantiatedException(bs1 state1) {
        this.state = state1;
    }
}
