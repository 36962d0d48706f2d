/*
 * Makes the owner's buttonGrid visible (0 is View.VISIBLE) as soon as an animation starts. The
 * two-argument constructor ignores the marker.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ShowViewListener extends AnimatorListenerAdapter {
   public final MapFragment owner;

   public ShowViewListener(MapFragment owner, AccessMarker marker) {
      this(owner);
   }

   @Override
   public void onAnimationStart(Animator animation) {
      this.owner.buttonGrid.setVisibility(0);
   }

   public ShowViewListener(MapFragment owner) {
      super();
      this.owner = owner;
   }
}
