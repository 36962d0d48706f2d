/*
 * Creates a CursorWindow from a name and a window id, passing both straight to its constructor.
 */
package unnamed;

import android.database.CursorWindow;

public final class CursorWindowFactory {
    public static CursorWindow newCursorWindow(String name, long cursorWindowId) {
        return new CursorWindow(name, cursorWindowId);
    }
}
