/*
 * With exactly three children, draws the middle child last so it sits on top of the first and
 * third where they overlap. Any other child count keeps the default drawing order.
 */
package ru.com.fendania.zulumobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DividerLinearLayout extends LinearLayout {
    public DividerLinearLayout(Context context) {
        super(context);
        // getChildDrawingOrder is only consulted when this flag is on, so every constructor sets
        // it.
        setChildrenDrawingOrderEnabled(true);
    }

    public DividerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    public DividerLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        int result = super.getChildDrawingOrder(childCount, i);

        // For three children, draw step i maps to a child index: step 0 draws child 0, step 1
        // draws child 2, step 2 draws child 1.
        switch (childCount) {
            case 3:
                switch (i) {
                    case 0:
                        result = 0;
                        break;
                    case 1:
                        result = 2;
                        break;
                    case 2:
                        result = 1;
                        break;
                }
                break;
        }
        return result;
    }
}
