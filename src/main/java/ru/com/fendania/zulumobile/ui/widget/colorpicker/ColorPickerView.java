/*
 * The colour is kept as separate hue, saturation, value and alpha fields; setColor splits an int
 * into them and getColor joins them again. Drawing maps each field to a tracker position in its
 * rectangle. Touch handling maps a position back to the field with the inverse of the same
 * formulas, then invalidates and reports the joined colour. A touch is bound at its down to the
 * region it started in, and it changes only that field until up or cancel.
 */
package ru.com.fendania.zulumobile.ui.widget.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.CheckerboardDrawable;
import unnamed.ColorPicker;
import unnamed.SelectionCallback;

/**
 * HSV colour picker: a saturation/value square, a hue bar at its right and, when shown, an alpha
 * bar below. Touching any of them changes the colour and reports it to the listener.
 */
public class ColorPickerView extends View implements ColorPicker {
    /**
     * These mark which region the current gesture is bound to, chosen on down.
     */
    public static final int TRACK_NONE = 0;
    public static final int TRACK_SV = 1;
    public static final int TRACK_HUE = 2;
    public static final int TRACK_ALPHA = 3;

    public final float density;
    public final float barWidth;
    public final float spacing;
    /**
     * Hue 360 puts the hue tracker at the top of the bar; hue 0 puts it at the bottom.
     */
    public float hue = 360f;
    public float sat = 0f;
    public float val = 0f;
    public int alpha = 0xff;
    public boolean alphaSliderVisible;
    public int tracking = TRACK_NONE;
    public SelectionCallback listener;

    public final RectF svRect = new RectF();
    public final RectF hueRect = new RectF();
    public final RectF alphaRect = new RectF();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint trackerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public CheckerboardDrawable alphaBackground;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = getResources().getDisplayMetrics().density;
        // The bar is 30 dp thick and the gap is 10 dp, in pixels, e.g. 60 and 20 at density 2.
        barWidth = 30 * density;
        spacing = 10 * density;
        trackerPaint.setStyle(Paint.Style.STROKE);
        trackerPaint.setStrokeWidth(2 * density);
        trackerPaint.setColor(0xff1c1c1c);
    }

    @Override
    public void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
        hue = hsv[0];
        sat = hsv[1];
        val = hsv[2];
        invalidate();
    }

    public int getColor() {
        return Color.HSVToColor(alpha, new float[]{hue, sat, val});
    }

    @Override
    public void setAlphaSliderVisible(boolean visible) {
        // The alpha bar changes the height onMeasure wants, so a new layout is requested only on a
        // real change.
        if (alphaSliderVisible != visible) {
            alphaSliderVisible = visible;
            requestLayout();
        }
    }

    @Override
    public void setOnColorChangedListener(SelectionCallback callback) {
        this.listener = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // This aims for a square saturation/value area: the width minus the hue bar and gap, plus
        // one more bar and gap for the alpha bar. At width 600 and density 2 that is 520 without
        // the alpha bar and 600 with it.
        int wanted = (int) (width - barWidth - spacing + (alphaSliderVisible ? barWidth + spacing : 0));
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // An exact height is kept as given.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            height = wanted;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, wanted);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutRects(w, h);
    }

    private void layoutRects(int w, int h) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = w - getPaddingRight();
        float bottom = h - getPaddingBottom();
        // Without the alpha bar the square and the hue bar reach the bottom; alphaRect is still
        // set, but it is used only while the bar shows.
        float svBottom = alphaSliderVisible ? bottom - barWidth - spacing : bottom;
        svRect.set(left, top, right - barWidth - spacing, svBottom);
        hueRect.set(right - barWidth, top, right, svBottom);
        alphaRect.set(left, bottom - barWidth, right, bottom);
        alphaBackground = new CheckerboardDrawable((int) (5 * density));
        alphaBackground.setBounds(Math.round(alphaRect.left), Math.round(alphaRect.top),
                Math.round(alphaRect.right), Math.round(alphaRect.bottom));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangles are recomputed on every draw because toggling the alpha bar may leave the
        // view size unchanged, and then onSizeChanged would not run.
        layoutRects(getWidth(), getHeight());
        // Nothing is drawn while the size and padding leave no room for the square.
        if (svRect.width() <= 0 || svRect.height() <= 0) {
            return;
        }
        // Saturation runs left to right, value top to bottom.
        int pureHue = Color.HSVToColor(new float[]{hue, 1f, 1f});
        // A vertical white-to-black gradient is multiplied by a horizontal white-to-pure-hue one:
        // the top left is white, the top right is the pure hue and the whole bottom edge is black.
        Shader valShader = new LinearGradient(svRect.left, svRect.top, svRect.left, svRect.bottom,
                0xffffffff, 0xff000000, Shader.TileMode.CLAMP);
        Shader satShader = new LinearGradient(svRect.left, svRect.top, svRect.right, svRect.top,
                0xffffffff, pureHue, Shader.TileMode.CLAMP);
        paint.setShader(new ComposeShader(valShader, satShader, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(svRect, paint);
        // Example: sat 0.5 and val 0.25 on a 400 px square put the tracker 200 px from the left
        // and 300 px from the top.
        float sx = svRect.left + sat * svRect.width();
        float sy = svRect.top + (1f - val) * svRect.height();
        canvas.drawCircle(sx, sy, 6 * density, trackerPaint);

        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            // Seven stops run from hue 360 down to 0 in steps of 60, top to bottom, matching the
            // tracker formula below.
            hues[i] = Color.HSVToColor(new float[]{360f - i * 60f, 1f, 1f});
        }
        paint.setShader(new LinearGradient(hueRect.left, hueRect.top, hueRect.left, hueRect.bottom,
                hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(hueRect, paint);
        // Example: hue 90 on a 400 px bar sits 300 px below its top.
        float hy = hueRect.top + (360f - hue) / 360f * hueRect.height();
        canvas.drawRect(hueRect.left - density, hy - 2 * density, hueRect.right + density, hy + 2 * density, trackerPaint);

        if (alphaSliderVisible) {
            alphaBackground.draw(canvas);
            int opaque = Color.HSVToColor(new float[]{hue, sat, val});
            // The bar fades from the opaque colour at the left to fully transparent at the right,
            // over the checkerboard.
            paint.setShader(new LinearGradient(alphaRect.left, alphaRect.top, alphaRect.right, alphaRect.top,
                    opaque, opaque & 0x00ffffff, Shader.TileMode.CLAMP));
            canvas.drawRect(alphaRect, paint);
            // Alpha 255 sits at the left edge and 0 at the right.
            float ax = alphaRect.left + (0xff - alpha) / 255f * alphaRect.width();
            canvas.drawRect(ax - 2 * density, alphaRect.top - density, ax + 2 * density, alphaRect.bottom + density, trackerPaint);
        }
        paint.setShader(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (svRect.contains(x, y)) {
                    tracking = TRACK_SV;
                } else if (hueRect.contains(x, y)) {
                    tracking = TRACK_HUE;
                } else if (alphaSliderVisible && alphaRect.contains(x, y)) {
                    tracking = TRACK_ALPHA;
                } else {
                    tracking = TRACK_NONE;
                    // A down outside every region is not consumed, so the rest of that gesture is
                    // not delivered here.
                    return false;
                }
                // This stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                track(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                track(x, y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release point is applied too, before tracking is cleared.
                track(x, y);
                tracking = TRACK_NONE;
                return true;
            default:
                return true;
        }
    }

    private static float clamp01(float v) {
        return Math.max(0f, Math.min(1f, v));
    }

    private void track(float x, float y) {
        switch (tracking) {
            case TRACK_SV:
                // Clamping pins the value at the edge when the finger leaves the region mid-drag.
                sat = clamp01((x - svRect.left) / svRect.width());
                val = 1f - clamp01((y - svRect.top) / svRect.height());
                break;
            case TRACK_HUE:
                hue = 360f - clamp01((y - hueRect.top) / hueRect.height()) * 360f;
                break;
            case TRACK_ALPHA:
                // Example: a touch a quarter of the way along the bar gives 255 − round(63.75) =
                // 191.
                alpha = 0xff - Math.round(clamp01((x - alphaRect.left) / alphaRect.width()) * 255f);
                break;
            default:
                // Moves while nothing is tracked change nothing and report nothing.
                return;
        }
        invalidate();
        if (listener != null) {
            listener.onSelect(this, getColor());
        }
    }
}
