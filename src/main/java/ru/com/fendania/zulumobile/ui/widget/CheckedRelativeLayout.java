/*
 * Makes a RelativeLayout usable as a Checkable by delegating isChecked, setChecked and toggle to a
 * checkable child picked in onFinishInflate. With no such child it stays unchecked and the setters
 * do nothing.
 */
package ru.com.fendania.zulumobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckedRelativeLayout extends RelativeLayout implements Checkable {
    public Checkable checkableChild;

    public CheckedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        if (checkableChild == null)
            return false;
        return checkableChild.isChecked();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The backwards scan picks the last checkable child in layout order. Views added later are
        // not picked up because this only runs once, after inflation.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof Checkable) {
                checkableChild = (Checkable) child;
                break;
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (checkableChild != null)
            checkableChild.setChecked(checked);
    }

    @Override
    public void toggle() {
        if (checkableChild != null)
            checkableChild.toggle();
    }
}
