/*
 * Wraps a cursor and exposes the AbstractWindowedCursor found beneath it, so callers get the
 * CrossProcessCursor window methods. The constructor peels off up to ten CursorWrapper layers and
 * rejects anything that is not windowed. Window calls, onMove and getWrappedCursor then go
 * straight to that inner cursor, not to the immediately wrapped one.
 */
package unnamed;

import android.database.AbstractWindowedCursor;
import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.CursorWrapper;

import androidx.annotation.Nullable;

@KeepApi
public class WindowedCursorWrapper extends CursorWrapper implements CrossProcessCursor {
    public AbstractWindowedCursor windowedCursor;

    @KeepApi
    public WindowedCursorWrapper(Cursor cursor) {
        super(cursor);

        int i = 0;

        Cursor cur1 = cursor;
        // At most ten layers are unwrapped, so a windowed cursor nested eleven wrappers deep is
        // never reached and the constructor throws.
        while (i < 10 && cur1 instanceof CursorWrapper) {
            cur1 = ((CursorWrapper) cur1).getWrappedCursor();
            i++;
        }

        if (cur1 instanceof AbstractWindowedCursor) {
            this.windowedCursor = (AbstractWindowedCursor) cur1;
        } else {
            final String s = cur1.getClass().getName();
            // The message names the class where unwrapping stopped.
            throw new IllegalArgumentException((s.length() != 0 ? "Unknown type: " : new String("Unknown type: ")).concat(s));
        }
    }

    @KeepApi
    public void setWindow(@Nullable CursorWindow cursorWindow) {
        windowedCursor.setWindow(cursorWindow);
    }

    @KeepApi
    @Override
    public void fillWindow(int i, CursorWindow cursorWindow) {
        windowedCursor.fillWindow(i, cursorWindow);
    }

    @KeepApi
    @Override
    public CursorWindow getWindow() {
        return windowedCursor.getWindow();
    }

    @Override
    public Cursor getWrappedCursor() {
        // Returns the inner windowed cursor and skips any wrappers between it and this object.
        return windowedCursor;
    }

    @Override
    public boolean onMove(int oldPosition, int newPosition) {
        // Moves also bypass the intermediate wrappers and reach the windowed cursor directly.
        return windowedCursor.onMove(oldPosition, newPosition);
    }
}
