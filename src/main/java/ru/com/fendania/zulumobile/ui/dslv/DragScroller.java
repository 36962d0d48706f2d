/*
 * Auto-scrolls a DragSortListView while an item is dragged near its top or bottom edge.
 * startScroll posts this Runnable to the list's message queue. Each run asks the list's scroll
 * profile for a speed and turns it into a pixel offset using the time since the last run. It then
 * moves the list, keeps the floating view in step and posts itself again. It stops when a stop is
 * requested or the list reaches its end. The scrolling, stopRequested and lastUpdateTime fields
 * carry state between runs.
 */
package ru.com.fendania.zulumobile.ui.dslv;

import android.os.SystemClock;
import android.view.View;

public class DragScroller implements Runnable {
    public static final int SCROLL_NONE = -1;
    public static final int SCROLL_UP = 0;
    public static final int SCROLL_DOWN = 1;

    public final DragSortListView listView;

    public boolean scrolling;
    public long currentTime;
    public long lastUpdateTime;
    public float speed;
    public long startTime;
    public float elapsedTime;
    public int direction;
    public int offset;

    public boolean stopRequested;

    public DragScroller(DragSortListView listView) {
        this.listView = listView;
        scrolling = false;
    }


    /**
     * Reports SCROLL_NONE while idle, whatever direction was last used.
     */
    public int getScrollDirection() {
        if (scrolling) {
            return direction;
        } else {
            return SCROLL_NONE;
        }
    }

    public boolean isScrolling() {
        return scrolling;
    }

    /**
     * Ignored while a scroll is already running, so the direction only changes after the scroll
     * stops.
     */
    public void startScroll(int dir) {
        if (!scrolling) {
            stopRequested = false;
            scrolling = true;
            startTime = SystemClock.uptimeMillis();
            lastUpdateTime = startTime;
            direction = dir;
            listView.post(this);
        }
    }

    /**
     * With now set, the pending run is removed at once; otherwise the next run sees the flag and
     * ends.
     */
    public void stopScroll(boolean now) {
        if (now) {
            listView.removeCallbacks(this);
            scrolling = false;
        } else {
            stopRequested = true;
        }
    }

    @SuppressWarnings({"AccessToStaticFieldLockedOnInstance", "StatementWithEmptyBody"})
    @Override
    public void run() {
        if (stopRequested) {
            scrolling = false;
            return;
        }

        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        int count = listView.getCount();
        int padTop = listView.getPaddingTop();
        int listHeight = (listView.getHeight() - padTop) - listView.getPaddingBottom();
        // minY is the smaller of the touch Y and the float view's bottom, and maxY is the larger
        // of the touch Y and its top. This way whichever point reaches further into the scroll
        // zone drives the speed.
        int minY = Math.min(DragSortListView.getTouchY(listView), DragSortListView.getFloatViewMid(listView) + DragSortListView.getFloatViewHeightHalf(listView));
        int maxY = Math.max(DragSortListView.getTouchY(listView), DragSortListView.getFloatViewMid(listView) - DragSortListView.getFloatViewHeightHalf(listView));
        View v;
        int s;

        // Scrolling up ends when there are no children or when the first item is flush with the
        // top padding.
        if (direction == SCROLL_UP) {
            v = listView.getChildAt(0);
            if (v == null) {
                scrolling = false;
                return;
            } else if (first == 0 && v.getTop() == padTop) {
                scrolling = false;
                return;
            }
            // The value passed to the profile is how far maxY lies inside the upper scroll zone,
            // relative to the zone's height.
            speed = DragSortListView.getScrollProfile(listView).speedFor((DragSortListView.getUpScrollStartY(listView) - maxY) / DragSortListView.getUpScrollHeight(listView), lastUpdateTime);
        } else {
            v = listView.getChildAt(last - first);
            if (v == null) {
                scrolling = false;
                return;
            } else if (last == count - 1 && v.getBottom() <= listHeight + padTop) {
                scrolling = false;
                return;
            }
            // Negated so that a downward scroll gives a negative offset below.
            speed = -DragSortListView.getScrollProfile(listView).speedFor((minY - DragSortListView.getDownScrollStartY(listView)) / DragSortListView.getDownScrollHeight(listView), lastUpdateTime);
        }
        currentTime = SystemClock.uptimeMillis();
        elapsedTime = currentTime - lastUpdateTime;
        // For example, a speed of 0.5 over 16 elapsed ms gives an offset of 8.
        offset = Math.round(speed * elapsedTime);
        // A positive offset anchors on the first visible item and a negative one on the last. Both
        // are clamped to one list height: for example, -900 with a height of 800 becomes -800.
        if (offset >= 0) {
            offset = Math.min(listHeight, offset);
            s = first;
        } else {
            offset = Math.max(-listHeight, offset);
            s = last;
        }
        v = listView.getChildAt(s - first);
        int newTop = v.getTop() + offset;
        // At the very first item the top is held at the padding, so no gap opens above the list.
        if (s == 0 && newTop > padTop) {
            newTop = padTop;
        }
        // Layout requests are blocked while the selection is set and the children are laid out,
        // then unblocked.
        DragSortListView.setBlockLayoutRequests(listView, true);
        listView.setSelectionFromTop(s, newTop - padTop);
        listView.layoutChildren();
        listView.invalidate();
        DragSortListView.setBlockLayoutRequests(listView, false);
        // Moves the floating view relative to the anchor child at its new place.
        DragSortListView.doDragFloatView(listView, s, v, false);
        // Advancing the timestamp makes the next elapsed time cover only one frame.
        lastUpdateTime = currentTime;
        listView.post(this);
        return;
    }
}
