/*
 * Lazily queries the offline_poly_object table for one layer, with an optional extra WHERE clause,
 * bind arguments, ordering and row limit, and exposes the rows as OfflineSymbol objects. Every
 * accessor calls load first. load opens a readable database once and caches the cursor and row
 * count. close releases both and marks the object closed, after which load throws. findFirst and
 * forEachObject each move the one shared cursor from its first row.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PolyObjectCursor implements  Iterable<OfflineSymbol>,  AutoCloseable {

    public Cursor cursor;
    public SQLiteDatabase database;
    public final String layerId;
    public boolean closed = false;
    public final String filter;
    public final String[] filterArgs;
    public final String orderBy;
    /**
     * A value of -1 means not yet loaded. size relies on it to skip load.
     */
    public int count = -1;
    /**
     * Zero or a negative value adds no LIMIT clause.
     */
    public final int limit;

    public static Cursor getCursor(PolyObjectCursor cursor) {
        return cursor.cursor;
    }

    public static void loadIfNeeded(PolyObjectCursor polyObjectCursor) {
        polyObjectCursor.load();
    }

    public PolyObjectCursor(String layerId) {
        // No filter, ordering or limit, so the query returns every row of the layer.
        this(layerId, null, null, null, 0);
    }

    public PolyObjectCursor(String layerId, String filter, String[] filterArgs, String orderBy, int limit) {
        this.layerId = layerId;
        this.filter = filter;
        this.filterArgs = filterArgs;
        this.orderBy = orderBy;
        this.limit = limit;
    }

    public final void load() {
        // Checked before the cursor, because close nulls the cursor and load would otherwise
        // reopen it.
        if (this.closed) {
            throw new IllegalStateException("Cursor is already closed");
        } else if (this.cursor == null) {
            // Runs only while cursor is null, so repeated accessor calls run the query once.
            this.database = DatabaseManager.getInstance().openReadable(this.layerId);
            List<String> args = new ArrayList<>();
            // The first bind value is the layerId string for layer_id. Filter args follow it in
            // order, so they must match the ? marks inside filter.
            args.add(this.layerId);
            String where = "layer_id = ?";
            // The filter is wrapped in parentheses so that an OR inside it stays under the layer
            // condition. For example, "a=1 OR b=2" becomes "layer_id = ? AND (a=1 OR b=2)".
            // filterArgs are added only when filter is set.
            if (this.filter != null) {
                where = "layer_id = ? AND (" + this.filter + ")";
                if (this.filterArgs != null) {
                    Collections.addAll(args, this.filterArgs);
                }
            }
            String sql = "SELECT * FROM offline_poly_object WHERE " + where;
            if (this.orderBy != null) {
                // orderBy and limit go into the SQL text as given and are not bound. For example,
                // limit 10 appends " LIMIT 10".
                sql = sql + " ORDER BY " + this.orderBy;
            }
            if (this.limit > 0) {
                sql = sql + " LIMIT " + this.limit;
            }
            this.cursor = this.database.rawQuery(sql, args.toArray(new String[0]));
            this.count = this.cursor.getCount();
        }
    }

    @Override
    public void close() {
        // Does nothing before the first load, so an unloaded object can still be loaded after
        // close. A second close is also a no-op.
        if (!this.closed && this.cursor != null) {
            this.cursor.close();
            if (this.database != null) {
                this.database.close();
            }
            this.cursor = null;
            this.database = null;
            this.closed = true;
        }
    }

    public boolean any(FeatureFilter featureFilter) {
        return findFirst(featureFilter) != null;
    }

    public OfflineSymbol findFirst(FeatureFilter featureFilter) {
        load();
        // Returns null when there are no rows or none passes the filter. On a match, the cursor is
        // left on that row.
        if (this.cursor.moveToFirst()) {
            do {
                OfflineSymbol offlineSymbol = OfflineSymbol.fromCursor(this.cursor);
                if (featureFilter.accepts(offlineSymbol)) {
                    return offlineSymbol;
                }
            } while (this.cursor.moveToNext());
        }
        return null;
    }

    public void forEachObject(PolyObjectConsumer polyObjectConsumer) {
        load();
        if (this.cursor.moveToFirst()) {
            do {
                polyObjectConsumer.accept(OfflineSymbol.fromCursor(this.cursor));
            } while (this.cursor.moveToNext());
        }
    }

    public boolean isEmpty() {
        load();
        // count comes from the cursor as loaded, so rows added to the table later are not seen.
        return this.count == 0;
    }

    @Override // java.lang.Iterable
    public Iterator<OfflineSymbol> iterator() {
        load();
        // The iterator gets this object, whose cursor it can reach through getCursor.
        return new CursorRowIterator(this, null);
    }

    public int size() {
        // close does not reset count, so size on a closed object still returns the old count
        // instead of throwing.
        if (this.count >= 0) {
            return this.count;
        }
        load();
        return this.count;
    }
}
