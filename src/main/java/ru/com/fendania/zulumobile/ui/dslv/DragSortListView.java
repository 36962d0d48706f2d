/*
 * Moves between IDLE, DRAGGING and DROPPING. A long press calls startDragAt, which snapshots the
 * row into a bitmap and starts DRAGGING; move events then go to continueDrag, and UP goes to
 * stopDrag, which ends in doDropFloatView, or CANCEL goes to cancelDrag. The float's position is
 * clamped and turned into a gap slot (floatPos) by updatePositions. doAdjustItem turns srcPos and
 * floatPos into row heights, so that the list's own layout opens the gap. dispatchDraw paints the
 * bitmap at floatLoc over the rows. The static accessors at the end let helper classes of the
 * package read and drive this shared state.
 */
package ru.com.fendania.zulumobile.ui.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose items are reordered by dragging: a long press on an item lifts a floating copy
 * of it, the list opens a gap where it would land, and releasing drops it there. The adapter is
 * wrapped in a DragSortAdapterWrapper; when the adapter is a DragListener, DropListener or
 * RemoveListener it gets the move (onItemMove, once at the drop), the drop and removals.
 * Dragging starts only when the DragListener's isDragEnabled() allows it.
 */
public class DragSortListView extends ListView {
    /**
     * Values of dragState; the shown methods move only between IDLE, DRAGGING and DROPPING, while
     * setDragState lets helpers store any value.
     */
    public static final int IDLE = 0;
    public static final int REMOVING = 1;
    public static final int DROPPING = 2;
    public static final int STOPPED = 3;
    public static final int DRAGGING = 4;

    /** Where the float view's top-left corner is drawn. */
    public final Point floatLoc = new Point();
    /**
     * Bitmap copy of the dragged row; startDragAt sets it, and cancelDrag and doDropFloatView
     * clear it, and dispatchDraw paints it only while it is set.
     */
    public View floatView;
    public int floatViewHeight;
    public int floatViewHeightHalf;
    /**
     * Vertical middle of the float after clamping, in list coordinates; updatePositions compares
     * row middles against it.
     */
    public int floatViewMid;
    /** List positions (headers included) of the dragged item and of the gap it would drop into. */
    public int srcPos = -1;
    public int floatPos = -1;
    /**
     * Offset of the finger inside the dragged row, so the float keeps the same grip as the finger
     * moves.
     */
    public int dragDeltaX;
    public int dragDeltaY;
    public int touchX;
    public int touchY;
    /**
     * Y of the previous touch event; continueDrag compares against it to learn the drag direction
     * before starting an edge scroll.
     */
    public int lastY;
    /** Height of the source slot while the gap is elsewhere. */
    public int itemHeightCollapsed = 1;
    public int dragState = IDLE;
    /**
     * While true, requestLayout is ignored, so the height changes made inside one float update
     * don't set off nested layout passes.
     */
    public boolean blockLayoutRequests;

    public DragListener dragListener;
    public DropListener dropListener;
    public RemoveListener removeListener;
    public ListAdapter inputAdapter;
    public DragSortAdapterWrapper adapterWrapper;
    /**
     * Registered on the input adapter, not on the wrapper; setAdapter moves it when the adapter
     * changes.
     */
    public final DragSortDataSetObserver dataSetObserver;
    public final DragScroller dragScroller;
    public ScrollSpeedCurve scrollProfile;
    public final FloatingItemAnimator dropAnimator;

    /** Pixels per millisecond at full scroll speed. */
    public float maxScrollSpeed = 0.5f;
    /** Share of the list height at the top and bottom that scrolls while dragging. */
    public float dragScrollStartFrac = 1f / 3f;
    public float upScrollStartYF;
    public float downScrollStartYF;
    public float dragUpScrollHeight;
    public float dragDownScrollHeight;

    public final GestureDetector gestureDetector;
    public MotionEvent lastFedEvent;
    /**
     * Identity, time and action of the last event given to the gesture detector; an event that
     * passes through both touch paths is counted once.
     */
    public long lastFedTime = -1;
    public int lastFedAction = -1;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dataSetObserver = new DragSortDataSetObserver(this);
        dragScroller = new DragScroller(this);
        scrollProfile = new DefaultScrollSpeedCurve(this);
        dropAnimator = new FloatingItemAnimator(this, 0.5f, 150);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // startDragAt itself rejects the press when no drag is allowed.
                startDragAt((int) e.getX(), (int) e.getY());
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Observable throws IllegalStateException for an observer it doesn't hold, so a failed
        // unregister is harmless.
        if (inputAdapter != null) {
            try {
                inputAdapter.unregisterDataSetObserver(dataSetObserver);
            } catch (IllegalStateException notRegistered) {
                // was not registered
            }
        }
        inputAdapter = adapter;
        if (adapter != null) {
            adapterWrapper = new DragSortAdapterWrapper(this, adapter);
            adapter.registerDataSetObserver(dataSetObserver);
            // An adapter that is not a listener leaves the earlier listener in place, so one set
            // through the setters survives a change of adapter.
            dragListener = adapter instanceof DragListener ? (DragListener) adapter : dragListener;
            dropListener = adapter instanceof DropListener ? (DropListener) adapter : dropListener;
            removeListener = adapter instanceof RemoveListener ? (RemoveListener) adapter : removeListener;
        } else {
            adapterWrapper = null;
        }
        // The list shows the wrapper; a null adapter clears it.
        super.setAdapter(adapterWrapper);
    }

    /** The adapter given to setAdapter, not its wrapper. */
    public ListAdapter getInputAdapter() {
        return inputAdapter;
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public boolean isDragging() {
        return dragState == DRAGGING;
    }

    // ---- touch ----

    /** Feeds the long-press detector once per event, whichever of the two touch paths sees it. */
    private void feed(MotionEvent ev) {
        // The same object, time and action means this event already reached the detector through
        // the other path.
        if (ev == lastFedEvent && ev.getEventTime() == lastFedTime && ev.getActionMasked() == lastFedAction) {
            return;
        }
        lastFedEvent = ev;
        lastFedTime = ev.getEventTime();
        lastFedAction = ev.getActionMasked();
        gestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a drag every event is taken from the children, so it reaches onTouchEvent.
        if (dragState == DRAGGING) {
            return true;
        }
        feed(ev);
        // The down point seeds touchY and lastY, so the first drag move has a previous Y to
        // compare against.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
            lastY = touchY;
        }
        // A long press may have started a drag while this event was fed.
        return dragState == DRAGGING || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While dragging or dropping, the list's own scrolling and clicks never see the events.
        if (dragState == DRAGGING || dragState == DROPPING) {
            onDragTouchEvent(ev);
            return true;
        }
        feed(ev);
        return super.onTouchEvent(ev);
    }

    private void onDragTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragState == DRAGGING) {
                    continueDrag(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                touchX = x;
                touchY = y;
                if (dragState == DRAGGING) {
                    stopDrag();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragState == DRAGGING) {
                    cancelDrag();
                }
                break;
            default:
                break;
        }
        lastY = y;
    }

    /** Starts dragging the item under the point, if there is one and dragging is allowed. */
    public boolean startDragAt(int x, int y) {
        if (dragState != IDLE || dragListener == null || !dragListener.isDragEnabled()) {
            return false;
        }
        int position = pointToPosition(x, y);
        // Headers and footers can't be dragged: with 1 header, 10 items and 1 footer, getCount is
        // 12 and only positions 1 to 10 qualify.
        if (position == INVALID_POSITION || position < getHeaderViewsCount()
                || position >= getCount() - getFooterViewsCount()) {
            return false;
        }
        // getChildAt takes an index among the visible children, so the first visible position is
        // subtracted.
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child == null || child.getWidth() <= 0 || child.getHeight() <= 0) {
            return false;
        }
        // createBitmap needs positive sizes, which is why rows of zero size were turned away
        // above.
        Bitmap bitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
        child.draw(new Canvas(bitmap));
        ImageView image = new ImageView(getContext());
        image.setImageBitmap(bitmap);
        image.setAlpha(0.85f);
        // The image is never added to the hierarchy, so it is measured and laid out by hand before
        // dispatchDraw draws it.
        image.measure(MeasureSpec.makeMeasureSpec(child.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(child.getHeight(), MeasureSpec.EXACTLY));
        image.layout(0, 0, child.getWidth(), child.getHeight());

        floatView = image;
        floatViewHeight = child.getHeight();
        floatViewHeightHalf = floatViewHeight / 2;
        dragDeltaX = x - child.getLeft();
        dragDeltaY = y - child.getTop();
        srcPos = position;
        // The gap starts at the source, so doAdjustItem gives the source row the float's full
        // height and no row moves yet.
        floatPos = position;
        touchX = x;
        touchY = y;
        lastY = y;
        floatLoc.set(x - dragDeltaX, y - dragDeltaY);
        dragState = DRAGGING;
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

        // The list's own tap, long-press and scroll tracking of this gesture ends here.
        long now = SystemClock.uptimeMillis();
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, y, 0);
        // Sent to ListView's handler directly, since this class's onTouchEvent now routes events
        // to drag handling.
        super.onTouchEvent(cancel);
        cancel.recycle();

        // Scroll zones come from the current height before the first float update uses them.
        updateScrollStarts();
        adjustAllItems();
        doDragFloatView(true);
        return true;
    }

    private void continueDrag(int x, int y) {
        touchX = x;
        touchY = y;
        floatLoc.set(x - dragDeltaX, y - dragDeltaY);
        doDragFloatView(true);

        // minY is the higher on screen of the finger and the float's bottom edge, and maxY the
        // lower of the finger and the float's top edge. So a downward scroll begins only when both
        // have passed the lower zone start, and an upward one when both are above the upper zone
        // start. Example: with zone starts 300 and 600, a finger moving from 640 to 650 with the
        // float's bottom at 700 gives minY 650, which is past 600, so the list scrolls down.
        int minY = Math.min(y, floatViewMid + floatViewHeightHalf);
        int maxY = Math.max(y, floatViewMid - floatViewHeightHalf);
        int direction = dragScroller.getScrollDirection();
        if (minY > lastY && minY > downScrollStartYF && direction != DragScroller.SCROLL_DOWN) {
            if (direction != DragScroller.SCROLL_NONE) {
                dragScroller.stopScroll(true);
            }
            dragScroller.startScroll(DragScroller.SCROLL_DOWN);
        } else if (maxY < lastY && maxY < upScrollStartYF && direction != DragScroller.SCROLL_UP) {
            if (direction != DragScroller.SCROLL_NONE) {
                dragScroller.stopScroll(true);
            }
            dragScroller.startScroll(DragScroller.SCROLL_UP);
        } else if (maxY >= upScrollStartYF && minY <= downScrollStartYF && dragScroller.isScrolling()) {
            dragScroller.stopScroll(true);
        }
    }

    /** Ends the drag: the float view glides into its gap, then the move is reported. */
    public void stopDrag() {
        if (floatView == null) {
            return;
        }
        dragScroller.stopScroll(true);
        // The glide runs only when the gap row is on screen; otherwise the drop happens at once.
        if (getChildAt(floatPos - getFirstVisiblePosition()) != null) {
            dropAnimator.start();
        } else {
            doDropFloatView();
        }
    }

    /** Ends a drag without moving anything. */
    public void cancelDrag() {
        if (dragState == DRAGGING || dragState == DROPPING) {
            dropAnimator.cancel();
            dragScroller.stopScroll(true);
            floatView = null;
            clearPositions();
            // floatView and the positions are cleared first, so adjustAllItems finds no drag and
            // gives every row wrap-content height and visibility back.
            adjustAllItems();
            dragState = IDLE;
            requestLayout();
            invalidate();
        }
    }

    private void doDropFloatView() {
        // DROPPING while the listeners run keeps touch routed to drag handling and makes
        // startDragAt refuse a new drag.
        dragState = DROPPING;
        int numHeaders = getHeaderViewsCount();
        // Headers are subtracted so listeners get adapter positions: with 2 headers, srcPos 3 and
        // floatPos 6 report (1, 4).
        int from = srcPos - numHeaders;
        int to = floatPos - numHeaders;
        floatView = null;
        clearPositions();
        adjustAllItems();
        requestLayout();
        invalidate();
        // Without drag positions (-1) the result is negative, and nothing is reported.
        if (from >= 0 && to >= 0) {
            // onItemMove fires only for a real move, but drop is reported even when the item lands
            // where it started.
            if (from != to && dragListener != null) {
                dragListener.onItemMove(from, to);
            }
            if (dropListener != null) {
                dropListener.drop(from, to);
            }
        }
        dragState = IDLE;
    }

    private void clearPositions() {
        srcPos = -1;
        floatPos = -1;
    }

    // ---- layout ----

    private void updateScrollStarts() {
        int padTop = getPaddingTop();
        float listHeight = getHeight() - padTop - getPaddingBottom();
        // Example: height 900, no padding and a share of 1/3 give upScrollStartYF 300,
        // downScrollStartYF 600, and both scroll heights 300.
        upScrollStartYF = padTop + dragScrollStartFrac * listHeight;
        downScrollStartYF = padTop + (1f - dragScrollStartFrac) * listHeight;
        dragUpScrollHeight = upScrollStartYF - padTop;
        dragDownScrollHeight = padTop + listHeight - downScrollStartYF;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateScrollStarts();
    }

    /** Keeps the float view between the headers and the footers, and sets its middle. */
    private void clampFloatView() {
        int first = getFirstVisiblePosition();
        int numHeaders = getHeaderViewsCount();
        int lastItem = getCount() - getFooterViewsCount() - 1;
        // The float stays at the left padding; sideways finger movement doesn't move it.
        floatLoc.x = getPaddingLeft();
        int topLimit = getPaddingTop();
        // When headers are visible, the float can't rise above the bottom of the last header,
        // which is child index numHeaders - first - 1.
        if (first < numHeaders) {
            View lastHeader = getChildAt(numHeaders - first - 1);
            if (lastHeader != null) {
                topLimit = lastHeader.getBottom();
            }
        }
        int bottomLimit = getHeight() - getPaddingBottom();
        // The last item's bottom limits the float only while that item is on screen; otherwise the
        // padded bottom edge does.
        if (getLastVisiblePosition() >= lastItem) {
            View lastView = getChildAt(lastItem - first);
            if (lastView != null) {
                bottomLimit = lastView.getBottom();
            }
        }
        if (floatLoc.y + floatViewHeight > bottomLimit) {
            floatLoc.y = bottomLimit - floatViewHeight;
        }
        // The top limit is applied last, so it wins when the space is shorter than the float.
        if (floatLoc.y < topLimit) {
            floatLoc.y = topLimit;
        }
        floatViewMid = floatLoc.y + floatViewHeightHalf;
    }

    /** The vertical middle of an item's own content, leaving out any gap around it. */
    private static int contentMid(View v) {
        // Example: a row at top 100 whose child spans 100 to 160 inside a 160-pixel container
        // gives 100 + 130 = 230, not the box middle 180.
        if (v instanceof ViewGroup && v instanceof DragSortItemView && ((ViewGroup) v).getChildCount() > 0) {
            View c = ((ViewGroup) v).getChildAt(0);
            return v.getTop() + (c.getTop() + c.getBottom()) / 2;
        }
        return (v.getTop() + v.getBottom()) / 2;
    }

    /**
     * The gap goes after every other item whose content middle is above the float view's middle.
     * Returns true when the gap moved.
     */
    private boolean updatePositions() {
        int first = getFirstVisiblePosition();
        // When the source lies above the visible rows, later positions move up by one once it is
        // taken out. Example: first 5, srcPos 2, and the float above row 5's middle give slot 4,
        // so row 4 carries the gap below its content.
        int slot = first - (srcPos < first ? 1 : 0);
        for (int i = 0; i < getChildCount(); i++) {
            int position = first + i;
            // The collapsed source row takes no part in the count.
            if (position == srcPos) {
                continue;
            }
            if (contentMid(getChildAt(i)) < floatViewMid) {
                slot++;
            } else {
                // Rows run top to bottom, so the first row below the float's middle ends the
                // count.
                break;
            }
        }
        // The gap stays among the adapter items: with 1 header and 10 items, slot is held to 1 to
        // 10.
        slot = Math.max(getHeaderViewsCount(), Math.min(slot, getCount() - getFooterViewsCount() - 1));
        if (slot != floatPos) {
            floatPos = slot;
            return true;
        }
        return false;
    }

    private void doDragFloatView(boolean forceInvalidate) {
        View anchor = getChildAt(0);
        if (anchor == null) {
            return;
        }
        doDragFloatView(getFirstVisiblePosition(), anchor, forceInvalidate);
    }

    /** Moves the gap to follow the float view while the item at movePos keeps its top. */
    private void doDragFloatView(int movePos, View moveItem, boolean forceInvalidate) {
        blockLayoutRequests = true;
        clampFloatView();
        // The gap moves only while DRAGGING; during DROPPING the float is just redrawn.
        boolean updated = dragState == DRAGGING && updatePositions();
        if (updated) {
            // The anchor's top is read before the heights change and put back through
            // setSelectionFromTop, so rows don't jump. That call measures from inside the top
            // padding, hence the subtraction.
            int top = moveItem.getTop();
            adjustAllItems();
            setSelectionFromTop(movePos, top - getPaddingTop());
            // Laid out at once, because requestLayout is blocked here.
            layoutChildren();
        }
        if (updated || forceInvalidate) {
            invalidate();
        }
        blockLayoutRequests = false;
    }

    private int naturalHeight(View child) {
        // Measures again only when the row has no measurement or awaits layout; otherwise the
        // cached height is used.
        if (child.getMeasuredHeight() == 0 || child.isLayoutRequested()) {
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int width = getWidth() > 0 ? getWidth() : getMeasuredWidth();
            int widthSpec = ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getListPaddingLeft() + getListPaddingRight(),
                    lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width);
            int heightSpec = (lp != null && lp.height > 0)
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, heightSpec);
        }
        return child.getMeasuredHeight();
    }

    /**
     * Sets the height of one item container: the source slot collapses (or holds the float when the
     * gap is at its own place), the gap slot grows by the float's height, all others wrap.
     */
    private void doAdjustItem(int position, View v) {
        if (!(v instanceof DragSortItemView)) {
            return;
        }
        DragSortItemView itemView = (DragSortItemView) v;
        boolean dragging = floatView != null && srcPos >= 0;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (dragging && position == srcPos) {
            // Example: float 80, collapsed 1. The source is 80 tall with the gap at home and 1
            // otherwise, and a 60-pixel gap row becomes 60 + 80 - 1 = 139, so the total height
            // stays the same.
            height = srcPos == floatPos ? floatViewHeight : itemHeightCollapsed;
        } else if (dragging && position == floatPos && itemView.getChildCount() > 0) {
            height = naturalHeight(itemView.getChildAt(0)) + floatViewHeight - itemHeightCollapsed;
            // Above the source the content sits low, so the gap opens above it; below the source
            // it sits high, so the gap opens below it.
            itemView.setGravity(position < srcPos ? Gravity.BOTTOM : Gravity.TOP);
        }
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp == null) {
            // The plain LayoutParams here is AbsListView.LayoutParams, which this ListView
            // subclass inherits.
            lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            itemView.setLayoutParams(lp);
        } else if (lp.height != height) {
            lp.height = height;
            itemView.setLayoutParams(lp);
        }
        // The source row is hidden while a drag is set up; the float bitmap stands in for it.
        int visibility = dragging && position == srcPos ? View.INVISIBLE : View.VISIBLE;
        if (itemView.getVisibility() != visibility) {
            itemView.setVisibility(visibility);
        }
    }

    private void adjustAllItems() {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            doAdjustItem(first + i, getChildAt(i));
        }
    }

    @Override
    public void requestLayout() {
        if (!blockLayoutRequests) {
            super.requestLayout();
        }
    }

    @Override
    public void layoutChildren() {
        super.layoutChildren();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The float is drawn after the children, so it covers the rows.
        super.dispatchDraw(canvas);
        if (floatView != null) {
            canvas.save();
            canvas.translate(floatLoc.x, floatLoc.y);
            floatView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The scroller and the animator are stopped, so neither keeps working for a list that has
        // left the window.
        dragScroller.stopScroll(true);
        dropAnimator.cancel();
    }

    // ---- accessors used by the helper classes of this package ----

    public static float getDragSpeed(DragSortListView lv) {
        return lv.maxScrollSpeed;
    }

    public static int getTouchY(DragSortListView lv) {
        return lv.touchY;
    }

    public static int getFloatViewMid(DragSortListView lv) {
        return lv.floatViewMid;
    }

    public static int getFloatViewHeightHalf(DragSortListView lv) {
        return lv.floatViewHeightHalf;
    }

    public static int getFloatViewHeight(DragSortListView lv) {
        return lv.floatViewHeight;
    }

    public static ScrollSpeedCurve getScrollProfile(DragSortListView lv) {
        return lv.scrollProfile;
    }

    public static float getUpScrollStartY(DragSortListView lv) {
        return lv.upScrollStartYF;
    }

    public static float getUpScrollHeight(DragSortListView lv) {
        return lv.dragUpScrollHeight;
    }

    public static float getDownScrollStartY(DragSortListView lv) {
        return lv.downScrollStartYF;
    }

    public static float getDownScrollHeight(DragSortListView lv) {
        return lv.dragDownScrollHeight;
    }

    /**
     * A helper that sets this to true must set it back to false, or every requestLayout stays
     * ignored.
     */
    public static void setBlockLayoutRequests(DragSortListView lv, boolean block) {
        lv.blockLayoutRequests = block;
    }

    /**
     * Lets a helper move the gap while keeping the chosen row's top fixed.
     */
    public static void doDragFloatView(DragSortListView lv, int movePos, View moveItem, boolean forceInvalidate) {
        lv.doDragFloatView(movePos, moveItem, forceInvalidate);
    }

    public static void updateFloatView(DragSortListView lv, boolean forceInvalidate) {
        lv.doDragFloatView(forceInvalidate);
    }

    public static void adjustItem(DragSortListView lv, int position, View v, boolean invalidChildHeight) {
        lv.doAdjustItem(position, v);
    }

    public static int getDragState(DragSortListView lv) {
        return lv.dragState;
    }

    /**
     * Stores the state unchecked; the caller must keep it in step with floatView and the
     * positions.
     */
    public static void setDragState(DragSortListView lv, int state) {
        lv.dragState = state;
    }

    public static int getFloatPosition(DragSortListView lv) {
        return lv.floatPos;
    }

    public static int getSourcePosition(DragSortListView lv) {
        return lv.srcPos;
    }

    public static Point getFloatLocation(DragSortListView lv) {
        return lv.floatLoc;
    }

    /**
     * Lets a helper finish the drop; the listeners are told as in doDropFloatView.
     */
    public static void dropFloatView(DragSortListView lv) {
        lv.doDropFloatView();
    }

    public static int getCollapsedItemHeight(DragSortListView lv) {
        return lv.itemHeightCollapsed;
    }
}
