package ru.com.fendania.zulumobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that takes over a touch only for mainly horizontal moves, so vertical scrolling
 * inside its pages keeps working.
 */
public class SmartViewPager extends ViewPager {
    public final GestureDetector gestureDetector;

    public SmartViewPager(Context context) {
        this(context, null);
    }

    public SmartViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new SwipeGestureListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean horizontal = gestureDetector.onTouchEvent(ev);
        // The pager still sees every event, so its own state stays in step.
        boolean pagerIntercepts = super.onInterceptTouchEvent(ev);
        return pagerIntercepts && (horizontal || ev.getActionMasked() != MotionEvent.ACTION_MOVE);
    }
}
