package ru.com.fendania.zulumobile.ui.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Reports whether a scroll gesture is mainly horizontal.
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * The viewpager instance.
     */
    public final SmartViewPager pager;

    /**
     * Constructor.
     *
     * @param pager The viewpager instance.
     */
    public SwipeGestureListener(SmartViewPager pager) {
        this.pager = pager;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // True claims the scroll. Only strictly more horizontal moves count, so equal distances, a
        // 45-degree drag, are not claimed.
        return Math.abs(distanceX) > Math.abs(distanceY);
    }

}
