package ru.com.fendania.zulumobile.ui.dslv;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

import java.util.ArrayList;

/**
 * A CursorAdapter that keeps a mapping from list positions to Cursor rows,
 * so items can be moved and hidden without re-arranging the Cursor itself.
 */
public abstract class DragSortCursorAdapter extends CursorAdapter implements DragSortListener {
    public static final int NO_POSITION = -1;

    /**
     * Maps a list position to a cursor row. A position with no entry maps to itself, so only moved
     * positions are stored.
     */
    public SparseIntArray mapping;

    /**
     * Holds cursor rows, not list positions, that are hidden from the list. Each row appears at
     * most once.
     */
    public ArrayList<Integer> removedPositions;

    @SuppressWarnings("UnusedDeclaration")
    public DragSortCursorAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        mapping = new SparseIntArray();
        removedPositions = new ArrayList<Integer>();
    }

    @SuppressWarnings("UnusedDeclaration")
    public DragSortCursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        mapping = new SparseIntArray();
        removedPositions = new ArrayList<Integer>();
    }

    @Override
    public Cursor swapCursor(Cursor c) {
        // A new cursor has different rows, so the old mappings and removals no longer apply. The
        // old cursor is returned to the caller as-is.
        Cursor old = super.swapCursor(c);
        clearMappings();
        return old;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
        clearMappings();
    }

    /**
     * This clears the value mappings as well.
     */
    public final void clearMappings() {
        mapping.clear();
        removedPositions.clear();
    }

    /**
     * For example, after onItemMove(0, 2) on three rows the mapping is {0:1, 1:2, 2:0}, so position
     * 2 gives row 0.
     */
    public int getMappedPosition(int position) {
        return mapping.get(position, position);
    }

    /**
     * Has one entry per visible position, so hidden rows are not included.
     */
    public ArrayList<Integer> getMappedPositions() {
        ArrayList<Integer> mappedPositions = new ArrayList<Integer>();
        for (int i = 0; i < this.getCount(); i++) {
            mappedPositions.add(mapping.get(i, i));
        }
        return mappedPositions;
    }

    /**
     * The inverse lookup, from cursor row to list position. It uses a linear scan over the values,
     * and a hidden row gives NO_POSITION.
     */
    public int getUnmappedPosition(int position) {
        if (removedPositions.contains(position)) {
            return NO_POSITION;
        }
        int index = mapping.indexOfValue(position);
        return (index < 0) ? position : mapping.keyAt(index);
    }

    /**
     * Clear the mapping between list view positions and Cursor rows.
     * After calling this, positions always map to rows of the underlying
     * cursor with the same index.
     */
    public void resetMapping() {
        clearMappings();
        notifyDataSetChanged();
    }

    /**
     * Changes which element of the backing data a ListView position maps to
     * (instead of moving views, the mapping of Cursor rows onto ListView
     * positions is re-encoded).
     *
     * @param from The drag-sort index to remap, move from.
     * @param to   The drag-sort index to remap, move to.
     */
    @Override
    public void onItemMove(int from, int to) {
        // Shifts every entry between from and to one step toward from, then puts from's row at to.
        // For example, 0 to 2 on three rows gives {0:1, 1:2, 2:0}.
        if (from != to) {
            int mappedFrom = mapping.get(from, from);

            if (from > to) {
                for (int i = from; i > to; i--) {
                    mapping.put(i, mapping.get(i - 1, i - 1));
                }
            } else {
                for (int i = from; i < to; i++) {
                    mapping.put(i, mapping.get(i + 1, i + 1));
                }
            }
            mapping.put(to, mappedFrom);
            removeIdentityMappings();
            notifyDataSetChanged();
        }
    }

    /**
     * This removes redundant mappings.
     */
    public final void removeIdentityMappings() {
        // Keys are collected first because deleting while walking by index would shift the later
        // entries.
        ArrayList<Integer> identityMappings = new ArrayList<Integer>();
        int size = mapping.size();
        int index = 0;
        for (; index < size; index++) {
            if (mapping.keyAt(index) == mapping.valueAt(index)) {
                identityMappings.add(mapping.keyAt(index));
            }
        }
        index = 0;
        int arraySize = identityMappings.size();
        while (index < arraySize) {
            mapping.delete(identityMappings.get(index));
            index++;
        }
    }

    /**
     * Does nothing; moves are handled by onItemMove.
     *
     * @param from List index the item was dragged from
     * @param to   List index the item was dropped into
     */
    @Override
    public void drop(int from, int to) {
        // do nothing
    }

    /**
     * {@linkplain BaseAdapter#notifyDataSetChanged() Notifies} the the given
     * position should be hidden from the ListView
     *
     * @param which The index to remove.
     */
    @Override
    public void remove(int which) {
        // which is a list position; the cursor row it maps to is what gets recorded as hidden.
        int cursorPos = mapping.get(which, which);

        if (!removedPositions.contains(cursorPos)) {
            removedPositions.add(cursorPos);
        }

        // getCount already excludes the row just hidden, so last is the new count. For example,
        // removing 0 of three rows gives {0:1, 1:2}.
        int last = this.getCount();
        while (which < last) {
            mapping.put(which, mapping.get(which + 1, which + 1));
            which++;
        }

        // Key last is now past the end of the list, so any entry for it is dropped.
        mapping.delete(last);
        removeIdentityMappings();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Hidden rows are subtracted, so list positions run from 0 to count minus 1.
        return super.getCount() - removedPositions.size();
    }

    /**
     * The item retrieved by some position-based call should
     * be the default at the index after mapping the 'position'
     * argument.
     */
    @Override
    public Object getItem(int position) {
        return super.getItem(mapping.get(position, position));
    }

    /**
     * The item id retrieved by some position-based call should
     * be the default at the index after mapping the 'position'
     * argument.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(mapping.get(position, position));
    }

    /**
     * The view retrieved by some position-based call should
     * be the default at the index after mapping the 'position'
     * argument.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // CursorAdapter moves its cursor to the row it is given, so the mapped row is the one that
        // gets bound.
        return super.getView(mapping.get(position, position), convertView, parent);
    }

    /**
     * The view retrieved by some position-based call should
     * be the default at the index after mapping the 'position'
     * argument.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return super.getDropDownView(mapping.get(position, position), convertView, parent);
    }
}
