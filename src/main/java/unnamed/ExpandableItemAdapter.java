package unnamed;

import android.widget.BaseAdapter;

/**
 * An adapter whose items can be expanded or collapsed. itemStates holds one state per item id;
 * updateItems rebuilds the visible rows after a state changes.
 */
public abstract class ExpandableItemAdapter extends BaseAdapter {
    public ItemState[] itemStates = new ItemState[0];

    public abstract void updateItems();
}
