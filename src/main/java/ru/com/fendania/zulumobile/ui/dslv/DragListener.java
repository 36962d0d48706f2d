package ru.com.fendania.zulumobile.ui.dslv;

/**
 * Receives the move of a dragged list item and decides whether items may be dragged at all.
 */
public interface DragListener {
    /**
     * Called once when a dragged item is dropped at another position; positions exclude header
     * views.
     */
    void onItemMove(int from, int to);

    /**
     * Asked before a drag starts; false keeps the list order fixed.
     */
    default boolean isDragEnabled() {
        return true;
    }
}
