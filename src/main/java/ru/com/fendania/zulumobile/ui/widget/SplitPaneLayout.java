/*
 * Only the first two children are measured and placed, along the longer side of the view. The
 * first pane gets splitterPosition of the length left after the splitter, and the second gets the
 * rest. onMeasure, onLayout, onDraw and the touch hit test all derive the split pixel from the
 * same formula, so they stay in line. A touch near the splitter is taken from the children and
 * turned into new positions, and each new position re-runs layout. Only the fraction goes into the
 * saved instance state.
 */
package ru.com.fendania.zulumobile.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out its two children side by side when it is wider than tall (the "tablet" arrangement) and
 * one above the other otherwise, with a draggable splitter between them. The splitter position is
 * kept as a fraction and survives a configuration change. The listener hears each change of
 * arrangement.
 */
public class SplitPaneLayout extends ViewGroup {
    /**
     * This is the fraction of the space left after the splitter that goes to the first pane; the
     * setter keeps it within 0.1 to 0.9.
     */
    public float splitterPosition = 0.5f;
    public int splitterSize;
    public boolean tablet;
    /**
     * This is set by the first measure, so the listener also hears the initial arrangement when it
     * is the stacked one and tablet stays false.
     */
    public boolean arrangementKnown;
    public boolean dragging;
    public SplitPaneListener listener;
    public final Paint splitterPaint = new Paint();

    public SplitPaneLayout(Context context) {
        this(context, null);
    }

    public SplitPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The splitter is 8 dp thick in pixels, e.g. 16 px at density 2.
        splitterSize = (int) (8 * getResources().getDisplayMetrics().density);
        splitterPaint.setColor(0xff9e9e9e);
        setWillNotDraw(false);
    }

    public void setSplitPaneListener(SplitPaneListener listener) {
        this.listener = listener;
    }

    public boolean isTablet() {
        return tablet;
    }

    public float getSplitterPosition() {
        return splitterPosition;
    }

    public void setSplitterPosition(float position) {
        splitterPosition = Math.max(0.1f, Math.min(0.9f, position));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        boolean wide = width > height;
        if (!arrangementKnown || wide != tablet) {
            arrangementKnown = true;
            tablet = wide;
            if (listener != null) {
                listener.onSplitPaneChanged(this, tablet);
            }
        }
        // Example: width 1000, height 600 and splitter 16 give side by side, total 984, first 492
        // and second 492.
        int total = (tablet ? width : height) - splitterSize;
        int first = (int) (total * splitterPosition);
        int second = total - first;
        View a = getChildAt(0);
        View b = getChildAt(1);
        if (tablet) {
            measurePane(a, first, height);
            measurePane(b, second, height);
        } else {
            measurePane(a, width, first);
            measurePane(b, width, second);
        }
    }

    private static void measurePane(View child, int width, int height) {
        // GONE children are not measured, and negative sizes on a view smaller than the splitter
        // are raised to 0.
        if (child != null && child.getVisibility() != GONE) {
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View first = getChildAt(0);
        View second = getChildAt(1);
        int w = r - l;
        int h = b - t;
        // This is the same split as onMeasure, so each pane is laid out at the size it was
        // measured to.
        int split = (int) (((tablet ? w : h) - splitterSize) * splitterPosition);
        if (first != null) {
            first.layout(0, 0, tablet ? split : w, tablet ? h : split);
        }
        if (second != null) {
            if (tablet) {
                second.layout(split + splitterSize, 0, w, h);
            } else {
                second.layout(0, split + splitterSize, w, h);
            }
        }
    }

    private int splitPixel() {
        return (int) (((tablet ? getWidth() : getHeight()) - splitterSize) * splitterPosition);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int split = splitPixel();
        if (tablet) {
            canvas.drawRect(split, 0, split + splitterSize, getHeight(), splitterPaint);
        } else {
            canvas.drawRect(0, split, getWidth(), split + splitterSize, splitterPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a down on the splitter is taken from the children; once it is intercepted, the rest
        // of the gesture goes to onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && onSplitter(ev)) {
            dragging = true;
            return true;
        }
        return false;
    }

    private boolean onSplitter(MotionEvent ev) {
        int split = splitPixel();
        float c = tablet ? ev.getX() : ev.getY();
        // The hit zone is wider than the drawn bar: for split 492 and size 16 it spans 476 to 524.
        return c >= split - splitterSize && c <= split + 2 * splitterSize;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down arrives here both after an intercepted down and when no child took it;
                // either way the splitter test decides.
                dragging = onSplitter(ev);
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float size = (tablet ? getWidth() : getHeight()) - splitterSize;
                    if (size > 0) {
                        // Half the splitter is taken off so the finger sits at its middle:
                        // coordinate 600 with size 984 gives (600 − 8) / 984 ≈ 0.60.
                        setSplitterPosition(((tablet ? ev.getX() : ev.getY()) - splitterSize / 2f) / size);
                    }
                }
                return dragging;
            default:
                // Up, cancel and any other action end a drag.
                dragging = false;
                return true;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        // The fraction, not a pixel value, is kept, so the split keeps its proportion after a
        // rotation changes the size.
        state.splitterPosition = splitterPosition;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // This goes through the setter, so a restored value is clamped and a layout is requested.
        setSplitterPosition(saved.splitterPosition);
    }

    /**
     * The splitter position of a SplitPaneLayout.
     */
    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SplitPaneSavedStateCreator();
        public float splitterPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            // Values are read in the order writeToParcel writes them: super state first, then the
            // float.
            splitterPosition = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(splitterPosition);
        }
    }
}
