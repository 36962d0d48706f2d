package ru.com.fendania.zulumobile.ui.dslv;

/**
 * Default implementation of {@link ScrollSpeedCurve}: the speed is the given
 * value multiplied by the list's drag speed.
 */
public class DefaultScrollSpeedCurve implements ScrollSpeedCurve {

    public final DragSortListView dslv;

    public DefaultScrollSpeedCurve(DragSortListView listView) {
        this.dslv = listView;
    }

    @Override
    public float speedFor(float dt, long t) {
        // A linear curve in which the time is ignored. For example, a value of 0.5 with a drag
        // speed of 2 gives 1.
        return DragSortListView.getDragSpeed(dslv) * dt;
    }
}
