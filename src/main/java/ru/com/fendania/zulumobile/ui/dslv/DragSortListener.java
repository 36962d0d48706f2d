package ru.com.fendania.zulumobile.ui.dslv;

/**
 * Combines the listeners that receive the moves, drops and removals of list items.
 */
public interface DragSortListener extends DragListener, DropListener, RemoveListener {
}
