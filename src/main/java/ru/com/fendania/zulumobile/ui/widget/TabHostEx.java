package ru.com.fendania.zulumobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

/**
 * A TabHost that keeps the window's touch mode when a tab is picked: the platform TabHost takes
 * focus into the new tab's content on every change, which scrolls surrounding dialogs.
 */
public class TabHostEx extends TabHost {

    public TabHostEx(Context context) {
        super(context);
    }

    public TabHostEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onTouchModeChanged(boolean isInTouchMode) {
        // The platform version requests focus for the current tab's content when leaving touch
        // mode; the content views here handle their own focus.
    }
}
