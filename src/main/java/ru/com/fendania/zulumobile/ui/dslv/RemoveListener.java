package ru.com.fendania.zulumobile.ui.dslv;

/**
 * Receives the removal of a list item.
 */
public interface RemoveListener {
    /**
     * Called when the item at the given position (header views excluded) is removed from the list.
     */
    void remove(int which);
}
