/*
 * Builds a DisplayCutout by passing the safe insets and the left, top, right and bottom bounding
 * rectangles straight to its constructor.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;

public final class DisplayCutoutFactory {
   public static DisplayCutout create(Insets safeInsets, Rect boundsLeft, Rect boundsTop, Rect boundsRight, Rect boundsBottom) {
      return new DisplayCutout(safeInsets, boundsLeft, boundsTop, boundsRight, boundsBottom);
   }
}
