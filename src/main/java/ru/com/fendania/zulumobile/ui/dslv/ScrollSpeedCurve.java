package ru.com.fendania.zulumobile.ui.dslv;

/**
 * A speed curve determines a scroll speed from a value describing the
 * drag position and the current time.
 */
public interface ScrollSpeedCurve {
    /**
     * The result is multiplied by elapsed milliseconds to give a pixel offset.
     */
    float speedFor(float value, long time);
}
