/*
 * Draws an animated indeterminate indicator for a host View inside a clip rectangle. Callers set
 * the rectangle with setBounds and may replace the four colors with setColors, then call start,
 * which stamps the start time, marks the drawer running and asks the view to redraw. Each draw
 * call derives a phase from the time elapsed in a 2000 ms cycle, fills the area with one color per
 * quarter of the cycle, overlays circles that grow from the center, and posts the next animation
 * frame, so redraws continue for as long as that branch is taken.
 */
package ru.com.fendania.zulumobile.ui.pb.iml;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;

/**
 * A spinner to show an indefinite progress.
 */
public class SpinnerDrawer {

    /**
     * Default colors for the four phases; the constructor copies them into the color fields and
     * setColors replaces them.
     */
    public static final int    DEFAULT_FIRST_COLOR   = 0xb3000000;
    public static final int    DEFAULT_SECOND_COLOR  = 0x80000000;
    public static final int    DEFAULT_THIRD_COLOR   = 0x4d000000;
    public static final int    DEFAULT_FOURTH_COLOR  = 0x1a000000;
    /**
     * One full color cycle; draw divides the elapsed time within it by 20, so progress runs from 0
     * up to just under 100.
     */
    public static final int    CYCLE_DURATION_MS     = 2000;
    /**
     * Length of the fade that draw plays when running is false and finishTime is set.
     */
    public static final int    FADE_DURATION_MS      = 1000;
    /**
     * Shared by every instance; eases each circle's growth and the width of the fade layer.
     */
    public static final Interpolator INTERPOLATOR    = new AccelerateDecelerateInterpolator();
    /**
     * Fraction of halfWidth used as the radius of the center circle; start resets it to 0, and
     * draw paints that circle only when it is above 0.
     */
    public float               scale;
    public long                startTime;
    public long                finishTime;
    public boolean             running;
    /**
     * Reused for every circle, so each drawing helper sets its color first.
     */
    public final Paint         paint           = new Paint();
    public final RectF         layerBounds     = new RectF();
    /**
     * Area that all drawing is clipped to; its width and height give the circle center. It stays
     * empty until setBounds is called, so nothing shows before that.
     */
    public final Rect          clipBounds      = new Rect();

    public final View         view;
    public int                firstColor;
    public int                secondColor;
    public int                thirdColor;
    public int                fourthColor;

    public SpinnerDrawer(View view) {
        this.view = view;
        this.firstColor = DEFAULT_FIRST_COLOR;
        this.secondColor = DEFAULT_SECOND_COLOR;
        this.thirdColor = DEFAULT_THIRD_COLOR;
        this.fourthColor = DEFAULT_FOURTH_COLOR;
    }

    public void draw(Canvas canvas) {
        final int width = clipBounds.width();
        final int height = clipBounds.height();

        // Center of the clip area.
        final int halfWidth = width / 2;
        final int halfHeight = height / 2;

        // Default clip.
        int clipRestoreCount = canvas.save();
        canvas.clipRect(clipBounds);

        // Animates while running, and also during the fade period after finishTime has been set.
        if (running || (finishTime > 0)) {
            boolean scaled = false;

            long now = AnimationUtils.currentAnimationTimeMillis();
            // Example: 2500 ms after start gives animationTime 500, fullCycleCounter 1 and
            // progress 25.
            long animationTime = (now - startTime) % CYCLE_DURATION_MS;
            long fullCycleCounter = (now - startTime) / CYCLE_DURATION_MS;
            float progress = (float) animationTime / 20;

            // Fading: since deltaFinishTime is below 1000, fadeProgress equals deltaFinishTime /
            // 1000, so 500 ms gives 0.5, which the interpolator maps to 0.5, giving a centered
            // layer half as wide as the area.
            if (!running) {
                long deltaFinishTime = now - finishTime;
                if (deltaFinishTime < FADE_DURATION_MS) {
                    scaled = true;
                    float fadeProgress = (float) (deltaFinishTime % FADE_DURATION_MS) / 10 / 100;
                    float normalizedRadius = INTERPOLATOR.getInterpolation(fadeProgress) * halfWidth;
                    layerBounds.set(halfWidth - normalizedRadius, 0, halfWidth + normalizedRadius, height);
                    canvas.saveLayerAlpha(layerBounds, 0, 0);
                } else {
                    // Fade over; clearing finishTime makes later calls take the idle branch.
                    finishTime = 0;
                    return;
                }
            }

            // Draw the background color for the current quarter of the cycle.
            if (fullCycleCounter == 0) {
                canvas.drawColor(firstColor);
            } else {
                if (progress >= 0 && progress < 25) {
                    canvas.drawColor(fourthColor);
                } else if (progress >= 25 && progress < 50) {
                    canvas.drawColor(firstColor);
                } else if (progress >= 50 && progress < 75) {
                    canvas.drawColor(secondColor);
                } else {
                    canvas.drawColor(thirdColor);
                }
            }
            // Each circle's factor rises by 0.02 per progress unit inside its window, and the
            // windows overlap so later circles cover earlier ones. At progress 25 the first circle
            // is at factor 1, the second at 0.5 and the third at 0.
            if (progress >= 0 && progress <= 25) {
                drawScaledCircle(canvas, halfWidth, halfHeight, firstColor, (progress + 25) * 2 / 100);
            }
            if (progress >= 0 && progress <= 50) {
                drawScaledCircle(canvas, halfWidth, halfHeight, secondColor, progress * 2 / 100);
            }
            if (progress >= 25 && progress <= 75) {
                drawScaledCircle(canvas,
                                           halfWidth,
                                           halfHeight,
                                           thirdColor,
                                           (progress - 25) * 2 / 100);
            }
            if (progress >= 50 && progress <= 100) {
                drawScaledCircle(canvas,
                                 halfWidth,
                                 halfHeight,
                                 fourthColor,
                                 (progress - 50) * 2 / 100);
            }
            if (progress >= 75 && progress <= 100) {
                drawScaledCircle(canvas,
                                 halfWidth,
                                 halfHeight,
                                 firstColor,
                                 (progress - 75) * 2 / 100);
            }

            // Only while fading: restoring the first save drops the layer, the clip is reapplied
            // and the center circle is drawn on top.
            if (scale > 0 && scaled) {
                canvas.restoreToCount(clipRestoreCount);
                clipRestoreCount = canvas.save();
                canvas.clipRect(clipBounds);
                drawCenterCircle(canvas, halfWidth, halfHeight);
            }

            // Queues another draw on the next animation frame, which keeps the animation moving.
            ViewCompat.postInvalidateOnAnimation(view);
        } else {
            // Idle: only the center circle, and only for a scale in (0, 1].
            if (scale > 0 && scale <= 1.0) {
                drawCenterCircle(canvas, halfWidth, halfHeight);
            }
        }
        canvas.restoreToCount(clipRestoreCount);
    }

    /**
     * Moves the origin to (radiusScale, normalizedProgress), scales by the eased progress and
     * draws a circle of radius radiusScale, so a call with halfWidth and halfHeight gives a
     * centered circle of radius halfWidth times the eased factor. The save and restore keep the
     * transform out of later drawing.
     */
    public final void drawScaledCircle(Canvas canvas,
                                  float radiusScale,
                                  float normalizedProgress,
                                  int color,
                                  float progress) {
        paint.setColor(color);
        canvas.save();
        canvas.translate(radiusScale, normalizedProgress);
        progress = INTERPOLATOR.getInterpolation(progress);
        canvas.scale(progress, progress);
        canvas.drawCircle(0, 0, radiusScale, paint);
        canvas.restore();
    }

    /**
     * Radius is halfWidth * scale, painted in firstColor.
     */
    public final void drawCenterCircle(Canvas canvas, final int halfWidth, final int halfHeight) {
        paint.setColor(firstColor);
        canvas.drawCircle(halfWidth, halfHeight, halfWidth * scale, paint);
    }

    public void setBounds(int left, int top, int right, int bottom) {
        clipBounds.left = left;
        clipBounds.top = top;
        clipBounds.right = right;
        clipBounds.bottom = bottom;
    }

    public void setColors(int color1, int color2, int color3, int color4) {
        this.firstColor = color1;
        this.secondColor = color2;
        this.thirdColor = color3;
        this.fourthColor = color4;
    }

    /**
     * The running check keeps a second call from resetting startTime and restarting the cycle;
     * postInvalidate, which may be called off the UI thread, brings on the first draw.
     */
    public void start() {
        if (!running) {
            scale = 0;
            startTime = AnimationUtils.currentAnimationTimeMillis();
            running = true;
            view.postInvalidate();
        }
    }

}
