/*
 * Click listener that switches the clicked item's state between expanded and collapsed in the
 * adapter, rebuilds the adapter's items, then posts a data-set refresh to the view.
 */
package unnamed;

import android.view.View;

public final class ExpandClickListener implements View.OnClickListener {
    public final ExpandableItemAdapter adapter;

    public ExpandClickListener(ExpandableItemAdapter adapter) {
        this.adapter = adapter;
    }

    public final void refresh()
    {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Expand or Collapse
        int position = (int) view.getTag();
        // The view's tag must hold the position as an Integer, and the item id, not the position,
        // indexes itemStates, so each id must lie within that array.
        int id = (int) this.adapter.getItemId(position);
        this.adapter.itemStates[id] = (this.adapter.itemStates[id] == ItemState.EXPANDED)
                ? ItemState.COLLAPSED
                : ItemState.EXPANDED;
        this.adapter.updateItems();
        view.post(this::refresh);
    }
}
