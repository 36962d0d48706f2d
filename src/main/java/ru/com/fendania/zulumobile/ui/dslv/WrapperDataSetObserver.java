package ru.com.fendania.zulumobile.ui.dslv;

import android.database.DataSetObserver;

/**
 * Makes sure that any changes in the wrapped adapter trigger a change in
 * the wrapper adapter.
 */
public class WrapperDataSetObserver extends DataSetObserver {
    public final DragSortListView listView;
    public final DragSortAdapterWrapper wrapper;

    public WrapperDataSetObserver(DragSortAdapterWrapper adapterWrapper, DragSortListView listView) {
        wrapper = adapterWrapper;
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        // Each change is passed on to the wrapper's own observers. Invalidation stays invalidation
        // rather than becoming a plain change.
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        wrapper.notifyDataSetInvalidated();
    }
}
