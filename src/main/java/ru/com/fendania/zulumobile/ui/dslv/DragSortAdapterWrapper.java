/*
 * Adapts another ListAdapter for a DragSortListView. All data and view-type queries go straight to
 * the wrapped adapter, and every item view is placed inside a DragSortItemView container. An
 * observer registered on the wrapped adapter passes its changes on to this adapter's own
 * observers. getView reuses a recycled container, swaps its child only when the wrapped adapter
 * returns a different view, and lets the list adjust the container.
 */
package ru.com.fendania.zulumobile.ui.dslv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ListAdapter;

/**
 * Wraps the list's adapter so that each item view is placed inside a DragSortItemView.
 */
public class DragSortAdapterWrapper extends BaseAdapter {

    public final DragSortListView listView;
    public final ListAdapter wrappedAdapter;

    public DragSortAdapterWrapper(DragSortListView listView, ListAdapter wrappedAdapter) {
        this.listView = listView;
        this.wrappedAdapter = wrappedAdapter;
        // Without this observer, changes in the wrapped adapter would not reach the list through
        // the wrapper.
        WrapperDataSetObserver observer = new WrapperDataSetObserver(this, listView);
        wrappedAdapter.registerDataSetObserver(observer);
    }

    public ListAdapter getWrappedAdapter() {
        return this.wrappedAdapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return this.wrappedAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return this.wrappedAdapter.isEnabled(position);
    }

    @Override
    public int getCount() {
        return this.wrappedAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return this.wrappedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return this.wrappedAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return this.wrappedAdapter.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View oldChildView;
        DragSortItemView itemView;
        if (convertView != null) {
            // The cast relies on convertView being a container that this adapter made earlier.
            itemView = (DragSortItemView) convertView;
            oldChildView = itemView.getChildAt(0);
            View newChildView = this.wrappedAdapter.getView(position, oldChildView, this.listView);
            // The child is replaced only when the wrapped adapter did not reuse the view it was
            // given.
            if (newChildView != oldChildView) {
                // shouldn't get here if user is reusing convertViews properly
                if (oldChildView != null) {
                    itemView.removeViewAt(0);
                }
                itemView.addView(newChildView);
            }
        } else {
            oldChildView = this.wrappedAdapter.getView(position, null, this.listView);
            // The checkable container is picked only when a view is first created, so a recycled
            // container keeps its class.
            if (oldChildView instanceof Checkable) {
                itemView = new DragSortItemViewCheckable(this.listView.getContext());
            } else {
                itemView = new DragSortItemView(this.listView.getContext());
            }
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            itemView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
            itemView.addView(oldChildView);
        }
        // List positions count header views: with 2 headers, adapter position 0 is list position
        // 2.
        DragSortListView.adjustItem(listView, position + this.listView.getHeaderViewsCount(), itemView, true);
        return itemView;
    }

    @Override
    public int getViewTypeCount() {
        return this.wrappedAdapter.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return this.wrappedAdapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return this.wrappedAdapter.isEmpty();
    }
}
