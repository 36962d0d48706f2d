/*
 * While expanded, which is the default, measures the grid with an almost unbounded height so it
 * takes the full height of all its rows instead of scrolling. setExpanded(false) brings back
 * normal measuring.
 */
package ru.com.fendania.zulumobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView {
    public boolean expanded = true;

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // An AT_MOST spec with a very large bound lets GridView report the combined height of
            // all its rows.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 7, MeasureSpec.AT_MOST);

            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            // Copies the measured height into the layout params, so the parent gives the grid its
            // full height; this relies on layout params being set.
            params.height = getMeasuredHeight();
        } else super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
