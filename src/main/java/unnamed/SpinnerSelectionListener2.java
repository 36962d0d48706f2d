/*
 * Forwards spinner selection changes to a TileServerLayerDialogImpl. A pick passes true with the
 * chosen item, and clearing the selection passes false and null.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public class SpinnerSelectionListener2 implements AdapterView.OnItemSelectedListener {
   public final TileServerLayerDialogImpl dialog;

   public SpinnerSelectionListener2(TileServerLayerDialogImpl dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
      // The cast requires the adapter to hold MapTileSource items; any other type throws
      // ClassCastException.
      this.dialog.onModelChanged(true, (MapTileSource)parent.getAdapter().getItem(pos));
   }

   @Override
   public void onNothingSelected(AdapterView<?> parent) {
      this.dialog.onModelChanged(false, null);
   }
}
