/*
 * Steps its NumberPicker by a fixed step, set through setNumberPicker, once on touch down. After
 * the system long-press timeout, a Runnable on a main-thread Handler steps again and re-posts
 * itself every REPEAT_INTERVAL_MS while the repeating flag holds. Lifting, cancelling or detaching
 * clears the flag and removes the pending Runnable.
 */
package ru.com.fendania.zulumobile.ui.numberpicker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The increment or decrement button of a NumberPicker: a tap steps once, holding it keeps
 * stepping.
 */
public class NumberPickerButton extends AppCompatButton {
    public static final long REPEAT_INTERVAL_MS = 100;

    public NumberPicker picker;
    public int step;
    public boolean repeating;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable repeater = new Runnable() {
        @Override
        public void run() {
            // Clearing the flag or having no picker ends the chain, because nothing is posted
            // again.
            if (repeating && picker != null) {
                picker.stepBy(step, NumberPickerButton.this);
                handler.postDelayed(this, REPEAT_INTERVAL_MS);
            }
        }
    };

    public NumberPickerButton(Context context) {
        super(context);
    }

    public NumberPickerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumberPicker(NumberPicker picker, int step) {
        this.picker = picker;
        this.step = step;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (picker != null) {
                    picker.stepBy(step, this);
                }
                repeating = true;
                // Holding for the long-press timeout plus 250 ms gives 1 + 3 steps, at T, T+100
                // and T+200. At a range bound stepBy changes nothing, but the repeater keeps
                // running until release.
                handler.postDelayed(repeater, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                repeating = false;
                handler.removeCallbacks(repeater);
                break;
            default:
                break;
        }
        // Keeps the pressed look; the step itself is done above.
        super.onTouchEvent(event);
        // Claiming every event keeps the rest of the gesture coming to this button, so ACTION_UP
        // or ACTION_CANCEL arrives to stop the repeating.
        return true;
    }

    @Override
    public boolean performClick() {
        // Steps happen on touch down, so a click adds nothing.
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        repeating = false;
        handler.removeCallbacks(repeater);
    }
}
