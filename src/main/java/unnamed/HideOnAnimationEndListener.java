package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class HideOnAnimationEndListener extends AnimatorListenerAdapter {
    public final MapFragment target;

    /**
     * Hides the grid without removing it, so it keeps its layout space.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        // 4 is View.INVISIBLE
        this.target.buttonGrid.setVisibility(4);
    }

    public HideOnAnimationEndListener(MapFragment target) {
        super();
        this.target = target;
    }
}
