package ru.com.fendania.zulumobile.ui.dslv;

/**
 * Receives the drop of a dragged list item.
 */
public interface DropListener {
    /**
     * Called when an item dragged from one position is dropped at another.
     *
     * @param from
     * @param to
     */
    void drop(int from, int to);
}
