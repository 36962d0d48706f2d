/*
 * Callback that binds one cursor column to a view and returns whether it handled the binding.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;

public interface ViewBinder {
  boolean setViewValue(View view, Cursor cursor, int columnIndex);
}
