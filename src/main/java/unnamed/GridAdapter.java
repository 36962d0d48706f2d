/*
 * Supplies a grid's row and column counts, each column's width, and the item and view at each row
 * and column.
 */
package unnamed;

import android.view.View;

public interface GridAdapter<T> {
   int getColumnCount();

   int getColumnWidth(int column);

   T getItem(int row, int column);

   int getRowCount();

   View getView(int row, int column);
}
