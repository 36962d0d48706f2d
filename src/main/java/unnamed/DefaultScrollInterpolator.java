package unnamed;

import android.view.animation.Interpolator;

/**
 * The curve FlingScroller2 runs a timed scroll along when it is given none: fast at the start,
 * slowing to rest at the end, from 0 at 0 to 1 at 1.
 */
public class DefaultScrollInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        final float rest = 1.0f - input;
        return 1.0f - rest * rest;
    }
}
