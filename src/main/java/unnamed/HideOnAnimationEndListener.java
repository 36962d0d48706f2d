/*
 * Animator listener that, when an animation ends, makes the target fragment's button grid
 * invisible while the grid keeps its layout space.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class HideOnAnimationEndListener extends AnimatorListenerAdapter {
    public final MapFragment target;

    @Override
    public void onAnimationEnd(Animator animator) {
        this.target.buttonGrid.setVisibility(View.INVISIBLE);
    }

    public HideOnAnimationEndListener(MapFragment target) {
        super();
        this.target = target;
    }
}
