package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Animates scroll offsets in two modes: startScroll and startScrollWithDuration use SCROLL_MODE,
 * which runs the interpolator over a fixed duration. fling uses FLING_MODE, which follows the
 * precomputed spline from a velocity.
 */
public class FlingScroller2 {

    public static final int DEFAULT_DURATION = 250;
    public static final int FLING_MODE = 1;
    public static final int SCROLL_MODE = 0;
    public static final float INFLEXION = 0.35f;
    public static final float START_TENSION = 0.5f;
    public static final float END_TENSION = 1.0f;
    /**
     * With the constants above, P1 = 0.5 * 0.35 = 0.175.
     */
    public static final float P1 = START_TENSION * INFLEXION;
    /**
     * P2 = 1 - 1.0 * (1 - 0.35) = 0.35.
     */
    public static final float P2 = 1.0f - END_TENSION * (1.0f - INFLEXION);
    public static final int NB_SAMPLES = 100;
    /**
     * Both tables hold NB_SAMPLES + 1 entries so the lookup of index + 1 at index 99 stays in
     * bounds. The last entry is set to 1 in the static block.
     */
    public static final float[] SPLINE_POSITION = new float[NB_SAMPLES + 1];
    public static final float[] SPLINE_TIME = new float[NB_SAMPLES + 1];

    public final float ppi;
    public float deceleration;
    public float friction = ViewConfiguration.getScrollFriction();
    public final Interpolator interpolator;
    public int mode;
    public long startX;
    public long startY;
    public long finalX;
    public long finalY;
    public long minX;
    public long maxX;
    public long minY;
    public long maxY;
    public long currX;
    public long currY;
    public long startTime;
    public int duration;
    public float durationReciprocal;
    public float deltaX;
    public float deltaY;
    public boolean finished = true;
    public float velocity;
    public float currVelocity;
    public final boolean flywheel;
    public final float flywheelDeceleration;
    /**
     * ln(0.78) / ln(0.9) is about 2.358, so DECELERATION_RATE - 1 is about 1.358.
     */
    public static float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));
    public long splineDistance;

    public FlingScroller2(final Context context) {
        this(context, null);
    }

    public FlingScroller2(final Context context, final Interpolator interpolator) {
        // The flywheel is on only when the app targets HONEYCOMB or later.
        this(context, interpolator, context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.HONEYCOMB);
    }

    public FlingScroller2(final Context context, final Interpolator interpolator, final boolean flywheel) {
        this.interpolator = (interpolator == null) ? new DefaultScrollInterpolator() : interpolator;
        // Pixels per inch, assuming 160 dpi per density unit. Density 2.0 gives 320.
        this.ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        this.deceleration = computeDeceleration(ViewConfiguration.getScrollFriction());
        this.flywheel = flywheel;
        // Uses a fixed friction of 0.84. setFriction never changes this value.
        this.flywheelDeceleration = computeDeceleration(0.84f);
    }

    /**
     * The amount of friction applied to flings and scrolls.
     *
     * @param friction A scalar dimension-less value representing the coefficient of
     *         friction.
     */
    public final void setFriction(final float friction) {
        // Only deceleration follows the new friction. The spline math uses friction *
        // flywheelDeceleration, so a fling's distance and duration change through friction alone.
        this.deceleration = computeDeceleration(friction);
        this.friction = friction;
    }

    /**
     * With ppi 160 and friction 0.015: 160 * 386.0878 * 0.015 is about 926.6.
     */
    public final float computeDeceleration(final float friction) {
        // gravity (m/s^2) * inches per meter, times pixels per inch and friction
        return ppi * 386.0878f * friction;
    }

    /**
     * Returns whether the scroller has finished scrolling.
     *
     * @return True if the scroller has finished scrolling, false otherwise.
     */
    public final boolean isFinished() { return finished; }

    /**
     * Force the finished field to a particular value.
     *
     * @param finished The new finished value.
     */
    public final void setFinished(final boolean finished) { this.finished = finished; }

    /**
     * Returns the current X offset in the scroll.
     *
     * @return The new X offset as an absolute distance from the origin.
     */
    public final long getCurrX() { return currX; }

    /**
     * Sets the value without clamping and leaves finished untouched. The next computeScrollOffset
     * overwrites it.
     */
    public void setCurrX(long currX) { this.currX = currX; }

    /**
     * Returns the current Y offset in the scroll.
     *
     * @return The new Y offset as an absolute distance from the origin.
     */
    public final long getCurrY() { return currY; }
    public void setCurrY(long currY) { this.currY = currY; }

    /**
     * @return The original velocity less the deceleration. Result may be
     * negative.
     */
    public float getCurrentVelocity() {
        if (this.mode == SCROLL_MODE) {
            return this.velocity - (this.deceleration * timePassed()) / (2000.0f);
        }
        // In FLING_MODE this is the velocity stored by the last computeScrollOffset call, in
        // pixels per second, not a live value.
        return this.currVelocity;
    }

    /**
     * Returns the time elapsed since the beginning of the scrolling.
     *
     * @return The elapsed time in milliseconds.
     */
    public int timePassed() { return (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime); }

    /**
     * Returns the start X offset in the scroll.
     *
     * @return The start X offset as an absolute distance from the origin.
     */
    public final long getStartX() { return startX; }

    /**
     * Returns the start Y offset in the scroll.
     *
     * @return The start Y offset as an absolute distance from the origin.
     */
    public final long getStartY() { return startY; }

    /**
     * Returns the final X offset in the scroll.
     *
     * @return The final X offset as an absolute distance from the origin.
     */
    public final long getFinalX() { return finalX; }
    public void setFinalX(long finalX) {
        this.finalX = finalX;
        // Recomputes the delta against the unchanged start and clears finished so the animation
        // resumes. The duration is kept.
        this.deltaX = finalX - startX;
        this.finished = false;
    }

    /**
     * Returns the final Y offset in the scroll.
     *
     * @return The final Y offset as an absolute distance from the origin.
     */
    public final long getFinalY() { return finalY; }

    public void setFinalY(long finalY) {
        this.finalY = finalY;
        this.deltaY = finalY - startY;
        this.finished = false;
    }

    /**
     * Returns how long the scroll event will take, in milliseconds.
     *
     * @return The duration of the scroll in milliseconds.
     */
    public final int getDuration() { return duration; }
    /**
     * Returns false when finished. A zero velocity on an axis matches only when there is zero
     * travel on that axis.
     */
    public boolean isScrollingInDirection(final float xvel, final float yvel) {
        return !finished &&
                Math.signum(xvel) == Math.signum(finalX - startX) &&
                Math.signum(yvel) == Math.signum(finalY - startY);
    }


    /**
     * Stops the animation, moving the scroller to the final x and y position.
     */
    public void abortAnimation() {
        // Jumps straight to the end position. setFinished(true) alone would leave the current
        // position where it was.
        this.currX = this.finalX;
        this.currY = this.finalY;
        this.finished = true;
    }

    /**
     * Call this when you want to know the new location. If it returns true, the
     * animation is not yet finished.
     */
    public boolean computeScrollOffset() {
        // The frame that reaches the end still returns true, so the caller draws the final
        // position once. Only later calls return false.
        if(this.finished) {
            return false;
        }
        final int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime);
        // A zero duration ends on the first call, before any division by duration.
        if(timePassed >= this.duration) {
            this.currX = this.finalX;
            this.currY = this.finalY;
            this.finished = true;
            return true;
        }
        final float t;
        switch(this.mode) {
            case SCROLL_MODE:
                // Maps the elapsed fraction, 0 up to below 1, through the interpolator onto the
                // stored deltas.
                t = interpolator.getInterpolation(timePassed * this.durationReciprocal);
                this.currX = (this.startX + (Math.round(t * this.deltaX)));
                this.currY = (this.startY) + (Math.round(t * this.deltaY));
                break;

            case FLING_MODE:
                final float tt = (float) timePassed / this.duration;
                // Example: tt = 0.537 gives index 53, so the position is interpolated between
                // samples 53 and 54.
                final int index = (int) (NB_SAMPLES * tt);
                float distanceCoef = 1.f;
                float velocityCoef = 0.f;
                // index can only reach NB_SAMPLES when tt is 1. The guard keeps index + 1 in the
                // table and falls back to full distance with zero velocity.
                if(index < NB_SAMPLES) {
                    final float t_inf = (float) index / NB_SAMPLES;
                    final float t_sup = (float) (index + 1) / NB_SAMPLES;
                    final float d_inf = SPLINE_POSITION[index];
                    final float d_sup = SPLINE_POSITION[index + 1];
                    velocityCoef = (d_sup - d_inf) / (t_sup - t_inf);
                    distanceCoef = d_inf + (tt - t_inf) * velocityCoef;
                }
                // Spline slope times distance per millisecond of duration, times 1000, gives
                // pixels per second.
                this.currVelocity = (velocityCoef * this.splineDistance) / this.duration * 1000.0f;
                this.currX = (this.startX + Math.round(distanceCoef * (this.finalX - this.startX)));
                // Each frame is clamped to the bounds given to fling.
                this.currX = Math.min(this.currX, this.maxX);
                this.currX = Math.max(this.currX, this.minX);

                this.currY = (this.startY + Math.round(distanceCoef * (this.finalY - this.startY)));
                this.currY = Math.min(this.currY, this.maxY);
                this.currY = Math.max(this.currY, this.minY);

                // The animation can finish before its duration once both clamped axes already sit
                // on their targets.
                if(this.currX == this.finalX && this.currY == this.finalY) {
                    this.finished = true;
                }
                break;
        }
        return true;
    }
    /**
     * Start scrolling by providing a starting point and the distance to travel.
     *
     * @param startX Starting horizontal scroll offset in pixels. Positive numbers will scroll the
     *         content to the left.
     * @param startY Starting vertical scroll offset in pixels. Positive numbers will scroll the
     *         content up.
     * @param dx Horizontal distance to travel. Positive numbers will scroll the content to the
     *         left.
     * @param dy Vertical distance to travel. Positive numbers will scroll the content up.
     */
    public void startScroll(long startX, long startY, long dx, long dy) {
        // 250 ms by default.
        startScrollWithDuration(startX, startY, dx, dy, DEFAULT_DURATION);
    }

    public void startScrollWithDuration(long startX, long startY, long dx, long dy, int duration) {
        this.mode = SCROLL_MODE;
        this.finished = false;
        this.duration = duration;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        this.finalX = startX + dx;
        this.finalY = startY + dy;
        this.deltaX = dx;
        this.deltaY = dy;
        // Only SCROLL_MODE reads the reciprocal. A zero duration makes it infinite, but the
        // elapsed-time check ends the animation before it is used.
        this.durationReciprocal = 1.0f / this.duration;
    }

    /**
     * Start scrolling based on a fling gesture. The distance traveled will
     * depend on the initial velocity of the fling.
     *
     * @param startX Starting point of the scroll (X)
     * @param startY Starting point of the scroll (Y)
     * @param velocityX Initial velocity of the fling (X) measured in pixels per
     *        second.
     * @param velocityY Initial velocity of the fling (Y) measured in pixels per
     *        second
     * @param minX Minimum X value. The scroller will not scroll past this
     *        point.
     * @param maxX Maximum X value. The scroller will not scroll past this
     *        point.
     * @param minY Minimum Y value. The scroller will not scroll past this
     *        point.
     * @param maxY Maximum Y value. The scroller will not scroll past this
     *        point.
     */
    public void fling(long startX, long startY, long velocityX, long velocityY,
                      long minX, long maxX, long minY, long maxY) {
        // Continue a scroll or fling in progress
        if(this.flywheel && !this.finished) {
            // Flywheel: a new fling in the same per-axis direction as the motion in progress adds
            // the current velocity to it.
            final float oldVel = getCurrentVelocity();
            final float dx = this.finalX - this.startX;
            final float dy = this.finalY - this.startY;
            // If start equals final, hyp is 0 and the unit vector is NaN. signum(NaN) never
            // compares equal, so no velocity is added.
            final float hyp = (float) Math.hypot(dx, dy);
            final float ndx = dx / hyp;
            final float ndy = dy / hyp;
            final float oldVelocityX = ndx * oldVel;
            final float oldVelocityY = ndy * oldVel;
            if(Math.signum(velocityX) == Math.signum(oldVelocityX) &&
                    Math.signum(velocityY) == Math.signum(oldVelocityY)) {
                velocityX += oldVelocityX;
                velocityY += oldVelocityY;
            }
        }
        this.mode = FLING_MODE;
        this.finished = false;
        final float velocity = (float) Math.hypot(velocityX, velocityY);
        this.velocity = velocity;
        // A zero velocity makes the log in getSplineDeceleration negative infinity. Duration and
        // distance then become 0, and the scroll ends on the next frame at the start position.
        this.duration = getSplineFlingDuration(velocity);
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        // When velocity is zero the direction defaults to 1 on both axes, but the distance is 0
        // anyway.
        final float coeffX = velocity == 0 ? 1.0f : velocityX / velocity;
        final float coeffY = velocity == 0 ? 1.0f : velocityY / velocity;
        final double totalDistance = getSplineFlingDistance(velocity);
        // hypot is never negative, so signum is 0 or 1 and this stores the distance magnitude
        // truncated to an int.
        this.splineDistance = (int) (totalDistance * Math.signum(velocity));
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        // The end point lies along the velocity direction, then is clamped to the bounds so the
        // spline never targets outside them.
        this.finalX = this.startX + (int) Math.round(totalDistance * coeffX);
        this.finalX = Math.min(this.finalX, this.maxX); // Clamp to a valid final position
        this.finalX = Math.max(this.finalX, this.minX);
        this.finalY = this.startY + (int) Math.round(totalDistance * coeffY);
        this.finalY = Math.min(this.finalY, this.maxY); // Clamp to a valid final position
        this.finalY = Math.max(this.finalY, this.minY);
    }

    public final double getSplineDeceleration(final float velocity) {
        // l = ln(0.35 * |v| / (friction * flywheelDeceleration)).
        return Math.log(INFLEXION * Math.abs(velocity) / (this.friction * this.flywheelDeceleration));
    }

    public final double getSplineFlingDistance(final float velocity) {
        final double l = getSplineDeceleration(velocity);
        final double decelMinusOne = DECELERATION_RATE - 1.0;
        // distance = friction * flywheelDeceleration * exp(2.358 / 1.358 * l), which is roughly
        // exp(1.736 * l) scaled.
        return (this.friction * this.flywheelDeceleration) * Math.exp((DECELERATION_RATE / decelMinusOne) * l);
    }
    public final int getSplineFlingDuration(final float velocity) {
        final double l = getSplineDeceleration(velocity);
        final double decelMinusOne = DECELERATION_RATE - 1.0;
        // duration in ms = 1000 * exp(l / 1.358).
        return (int) (1000.0 * Math.exp(l / decelMinusOne));
    }

    /**
     * Extends the current animation so that it ends {@code extend} milliseconds
     * after the time already passed.
     */
    public void extendDuration(final int extend) {
        // The new end time is measured from now. In FLING_MODE the whole spline is stretched to
        // the new duration, so the current position can jump.
        final int passed = timePassed();
        this.duration = passed + extend;
        this.durationReciprocal = 1.0f / this.duration;
        this.finished = false;
    }

    /* static initializer to pregenerate the spline curve. */
    static {
        // x_min and y_min are not reset per sample. Both curves rise with their parameter, so each
        // bisection starts from the previous solution.
        float x_min = 0.0f;
        float y_min = 0.0f;
        for(int i = 0; i < NB_SAMPLES; i++) {
            final float alpha = (float) i / NB_SAMPLES;

            float x_max = 1.0f;
            float x, tx, coef;
            while(true) {
                x = x_min + (x_max - x_min) / 2.0f;
                coef = 3.0f * x * (1.0f - x);
                tx = coef * ((1.0f - x) * P1 + x * P2) + x * x * x;
                // Bisection stops once the cubic is within 1e-5 of the target.
                if(Math.abs(tx - alpha) < 1E-5)
                    break;
                if(tx > alpha)
                    x_max = x;
                else
                    x_min = x;
            }
            // Position at the curve parameter whose time coordinate equals alpha.
            SPLINE_POSITION[i] = coef * ((1.0f - x) * START_TENSION + x) + x * x * x;

            float y_max = 1.0f;
            float y, dy;
            while(true) {
                y = y_min + (y_max - y_min) / 2.0f;
                coef = 3.0f * y * (1.0f - y);
                dy = coef * ((1.0f - y) * START_TENSION + y) + y * y * y;
                if(Math.abs(dy - alpha) < 1E-5)
                    break;
                if(dy > alpha)
                    y_max = y;
                else
                    y_min = y;
            }
            // Time at the curve parameter whose position equals alpha.
            SPLINE_TIME[i] = coef * ((1.0f - y) * P1 + y * P2) + y * y * y;
        }
        // Both curves end exactly at 1.
        SPLINE_POSITION[NB_SAMPLES] = SPLINE_TIME[NB_SAMPLES] = 1.0f;
    }

}
