/*
 * Adapts a SpinnerAdapter so it can also be used where a ListAdapter is expected, forwarding
 * items, ids, stable-id checks and observers to the delegate. A null delegate is tolerated: the
 * count becomes 0, items and views null, ids -1, and observer registration is skipped. Both
 * getView and getDropDownView render with the delegate's drop-down view, and only one view type is
 * reported, so recycled views come from one pool.
 */
package ru.com.fendania.zulumobile.ui.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

public class SpinnerAdapterWrapper implements ListAdapter, SpinnerAdapter {

    public final SpinnerAdapter delegate;

    public SpinnerAdapterWrapper (SpinnerAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean areAllItemsEnabled () {
        boolean result;
        // Only BaseAdapter exposes enablement, so any other delegate, including null, is treated
        // as fully enabled.
        if (delegate instanceof BaseAdapter) result = ((BaseAdapter) delegate).areAllItemsEnabled();
        else result = true;
        return result;
    }

    @Override
    public int getCount () {
        Adapter adapter = delegate;
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public View getDropDownView (int position, View convertView, ViewGroup parent) {
        return delegate == null ? null : delegate.getDropDownView(position, convertView, parent);
    }

    @Override
    public Object getItem (int position) {
        return delegate == null ? null : delegate.getItem(position);
    }

    @Override
    public long getItemId (int position) {
        return delegate == null ? -1 : delegate.getItemId(position);
    }

    @Override
    public int getItemViewType (int position) {
        // Matches the single type reported by getViewTypeCount, so both must change together.
        return 0;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        // List rows use the drop-down layout, so the list and the open spinner look the same.
        return getDropDownView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount () {
        return 1;
    }

    @Override
    public boolean hasStableIds () {
        return (delegate != null) && delegate.hasStableIds();
    }

    @Override
    public boolean isEmpty () {
        return getCount() == 0;
    }

    @Override
    public boolean isEnabled (int position) {
        boolean result;
        if (delegate instanceof BaseAdapter) result = ((BaseAdapter) delegate).isEnabled(position);
        else result = true;
        return result;
    }

    @Override
    public void registerDataSetObserver (DataSetObserver observer) {
        if (delegate != null) delegate.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver (DataSetObserver observer) {
        if (delegate != null) delegate.unregisterDataSetObserver(observer);
    }

}
