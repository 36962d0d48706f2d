/*
 * Cancels the list's drag whenever the adapter reports changed or invalidated data while the drag
 * state is 4.
 */
package ru.com.fendania.zulumobile.ui.dslv;

import android.database.DataSetObserver;

/**
 * Cancels an ongoing drag when the adapter data changes.
 */
public class DragSortDataSetObserver extends DataSetObserver {
    public final DragSortListView listView;

    public final void checkIdleAndRefresh() {
        // Any drag state other than 4 leaves the drag untouched.
        if (DragSortListView.getDragState(listView) == 4) {
            listView.cancelDrag();
        }
    }

    public DragSortDataSetObserver(DragSortListView listView) {
        super();
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        checkIdleAndRefresh();
    }

    @Override
    public void onInvalidated() {
        checkIdleAndRefresh();
    }
}
