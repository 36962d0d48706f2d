/*
 * Measures its one child with an unspecified height, so the child always reports its natural
 * height, then takes its own height from the parent's spec or, when that spec is unspecified, from
 * a positive layout-params height, else from the child. onLayout then places the child flush with
 * the top or the bottom of the container. When the container is taller than the child, the extra
 * space is left empty on the other side.
 */
package ru.com.fendania.zulumobile.ui.dslv;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * Holds one item view of a DragSortListView. The list sets its height (collapsed source slot,
 * expanded drop slot); the item view keeps its own height and sits at the top or bottom.
 */
public class DragSortItemView extends ViewGroup {
    /**
     * Only Gravity.TOP keeps the child at the top; any other value, such as Gravity.BOTTOM, puts
     * it at the bottom.
     */
    public int gravity = Gravity.TOP;

    public DragSortItemView(Context context) {
        super(context);
        // A list row needs AbsListView params; WRAP_CONTENT holds until the list sets an explicit
        // height.
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Item views added without layout params take the full width. */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only the first child is laid out, and a container with no child lays out nothing.
        View child = getChildAt(0);
        if (child == null) {
            return;
        }
        int width = getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        if (gravity == Gravity.TOP) {
            child.layout(0, 0, width, childHeight);
        } else {
            child.layout(0, getMeasuredHeight() - childHeight, width, getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        View child = getChildAt(0);
        if (child == null) {
            // An empty container takes zero height.
            setMeasuredDimension(width, 0);
            return;
        }
        measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Example: lp.height 120 with an 80-pixel child gives 120, which leaves a 40-pixel
            // gap; WRAP_CONTENT is negative, so it falls back to the child's 80.
            height = (lp != null && lp.height > 0) ? lp.height : child.getMeasuredHeight();
        }
        setMeasuredDimension(width, height);
    }
}
