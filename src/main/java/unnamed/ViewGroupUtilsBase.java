/*
 * Fills an epicenter rectangle by delegating to a helper that offsets it relative to a descendant
 * view in the group.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class ViewGroupUtilsBase implements ViewRectOperation {
   public ViewGroupUtilsBase() {
   }

   @Override
   public void onGetEpicenter(ViewGroup viewGroup, View view, Rect rect) {
      ViewGroupUtilsHelper.offsetDescendantRect(viewGroup, view, rect);
   }

   /**
    * The access argument is ignored, so this behaves the same as the no-argument constructor.
    */
   public ViewGroupUtilsBase(ViewGroupUtilsAccess access) {
      this();
   }
}
