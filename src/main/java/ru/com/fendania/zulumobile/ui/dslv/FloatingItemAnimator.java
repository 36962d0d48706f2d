/*
 * Animates the floating item from where it was released back to its slot in the list. onStart
 * records the float and source positions, sets drag state 2 and measures the x and y distances
 * from the float location to the target. Each onUpdate moves the float to that distance times the
 * remaining fraction. onStop drops the float view. getFloatingTop finds the target top from the
 * visible child at the float position, and it cancels the animation when that child is not on
 * screen.
 */
package ru.com.fendania.zulumobile.ui.dslv;

import android.view.View;

/**
 * An animator for the floating bit
 */
public class FloatingItemAnimator extends DragAnimator {
    public final DragSortListView listView;
    public int fromPosition;
    public int toPosition;
    public float yDistance;
    public float xDistance;

    public FloatingItemAnimator(DragSortListView listView, float durationScale, int duration) {
        super(listView, durationScale, duration);
        this.listView = listView;
    }

    @Override
    public void onStart() {
        fromPosition = DragSortListView.getFloatPosition(listView);
        toPosition = DragSortListView.getSourcePosition(listView);
        DragSortListView.setDragState(listView, 2);
        // Both starting distances are measured to the target; onUpdate scales them down toward
        // zero.
        yDistance = DragSortListView.getFloatLocation(listView).y - getFloatingTop();
        xDistance = DragSortListView.getFloatLocation(listView).x - listView.getPaddingLeft();
    }

    @Override
    public void onStop() {
        DragSortListView.dropFloatView(listView);
    }

    @Override
    public void onUpdate(float deltaTime, float fraction) {
        int floatingTop = getFloatingTop();
        int paddingLeft = listView.getPaddingLeft();
        float yDelta = DragSortListView.getFloatLocation(listView).y - floatingTop;
        float xDelta = DragSortListView.getFloatLocation(listView).x - paddingLeft;
        // time falls from 1 to 0 as the animation runs.
        float time = 1.0f - fraction;
        // The float moves only if it is further from the target than the schedule allows. For
        // example, with yDistance 100, fraction 0.25 and yDelta 90: 0.75 < 0.9, so y becomes top +
        // 75.
        if (time < Math.abs(yDelta / yDistance) || time < Math.abs(xDelta / xDistance)) {
            DragSortListView.getFloatLocation(listView).y = floatingTop + (((int) (yDistance * time)));
            DragSortListView.getFloatLocation(listView).x = listView.getPaddingLeft() + ((int) (xDistance * time));
            DragSortListView.updateFloatView(listView, true);
        }
    }

    public final int getFloatingTop() {
        int firstPos = listView.getFirstVisiblePosition();
        int lvDivHeight = listView.getDividerHeight();
        // Half the collapsed item height plus the divider gives the shift used when the item
        // moved.
        int top = (DragSortListView.getCollapsedItemHeight(listView) + lvDivHeight) / 2;
        int floatingTop = -1;
        View v = listView.getChildAt(fromPosition - firstPos);
        if (v != null) {
            if (fromPosition == toPosition) {
                floatingTop = v.getTop();
            } else if (fromPosition < toPosition) {
                // When the item moved toward a higher position, the target is raised by that half
                // gap.
                floatingTop = v.getTop() - top;
            } else {
                // Otherwise the float's bottom is lined up just below the child by the same half
                // gap.
                floatingTop = v.getBottom() + top - DragSortListView.getFloatViewHeight(listView);
            }
        } else {
            // With the target child off screen, the animation is cancelled and -1 is returned.
            cancel();
        }
        return floatingTop;
    }
}
