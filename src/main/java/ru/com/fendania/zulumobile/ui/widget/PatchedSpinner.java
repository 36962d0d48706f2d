/*
 * Both setSelection forms check, before the platform call, whether the position is already
 * selected. If it is, the spinner calls its listener directly, passing its current selected view
 * and id.
 */
package ru.com.fendania.zulumobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A Spinner that reports a selection to its OnItemSelectedListener even when the selected item
 * does not change (the platform Spinner stays silent then).
 */
public class PatchedSpinner extends AppCompatSpinner {

    public PatchedSpinner(Context context) {
        super(context);
    }

    public PatchedSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PatchedSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setSelection(int position) {
        // This must be read before super changes the selection, or the comparison would no longer
        // tell whether the position changed.
        boolean same = position == getSelectedItemPosition();
        super.setSelection(position);
        if (same) {
            notifySameSelection(position);
        }
    }

    @Override
    public void setSelection(int position, boolean animate) {
        boolean same = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (same) {
            notifySameSelection(position);
        }
    }

    private void notifySameSelection(int position) {
        OnItemSelectedListener listener = getOnItemSelectedListener();
        // A negative position, such as -1 for no selection, is not reported. Example: with item 2
        // selected, setSelection(2) reports item 2 once from here.
        if (listener != null && position >= 0) {
            listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
