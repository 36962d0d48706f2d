/*
 * Walks the rows of the cursor wrapped by a PolyObjectCursor and turns each into an OfflineSymbol.
 * hasNext moves the cursor once and caches the answer in peeked and hasRow, so calling hasNext
 * twice does not skip a row; next uses the cached answer and clears peeked. The first move is
 * moveToFirst and later ones are moveToNext.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class CursorRowIterator implements Iterator<OfflineSymbol> {

    public final PolyObjectCursor cursor;
    public boolean peeked;
    public boolean hasRow;
    public boolean started;

    public CursorRowIterator(PolyObjectCursor cursor, PolyObjectCursorAccess access) {
        this(cursor);
    }

    public CursorRowIterator(PolyObjectCursor cursor) {
        this.cursor = cursor;
        this.peeked = false;
        this.hasRow = false;
        this.started = false;
    }

    @Override
    public OfflineSymbol next() {
        if (hasNext()) {
            peeked = false;
            return OfflineSymbol.fromCursor(PolyObjectCursor.getCursor(cursor));

        } else {
            throw new NoSuchElementException();
        }
    }

    @Override
    public boolean hasNext() {
        // While a move is cached and not yet consumed by next, the cursor is not moved again.
        if (peeked) {
            return hasRow;
        }
        PolyObjectCursor.loadIfNeeded(cursor);
        if (!started) {
            hasRow = PolyObjectCursor.getCursor(cursor).moveToFirst();
            started = true;
        } else {
            hasRow = PolyObjectCursor.getCursor(cursor).moveToNext();
        }

        peeked = true;

        if (!hasRow){
            // The cursor is closed as soon as no row remains, so the iterator cannot be restarted.
            cursor.close();
        }

        return hasRow;
    }
}
