/*
 * Turns the current row of a cursor into a display string.
 */
package unnamed;

import android.database.Cursor;

public interface CursorStringConverter {
	public CharSequence convertToString(Cursor cursor);
}
