/*
 * A horizontal slide-to-confirm control built entirely in code: a rounded grey track holds a
 * centred label and a square red thumb that starts at the left edge. onTouchEvent records the
 * finger and thumb positions on ACTION_DOWN, moves the thumb with the finger on ACTION_MOVE and
 * fades the label, then on ACTION_UP either calls activate() or animates both back. The active
 * flag is shared between the two: once activate() sets it, every later touch is refused.
 */
package ru.com.fendania.zulumobile.ui.widget.swipebtn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import ru.com.fendania.zulumobile.R;

/**
 * A slide-to-confirm control: the thumb must be dragged to the right end of the track. Once it is
 * there the button turns active and the OnActiveListener is called; released earlier, the thumb
 * slides back.
 */
public class SwipeButton extends FrameLayout {
    /** Share of the free track the thumb must cover to activate. */
    public static final float ACTIVATE_FRACTION = 0.85f;

    /**
     * Notified from activate(), which runs on a qualifying ACTION_UP or when code calls activate()
     * directly.
     */
    public interface OnActiveListener {
        void onActive();
    }

    /**
     * Fills the whole view behind the thumb; its alpha falls from 1 to 0 as the thumb travels.
     */
    public final TextView centerText;
    public final TextView thumb;
    public OnActiveListener onActiveListener;
    /**
     * Once true, onTouchEvent refuses all events; nothing here sets it back to false.
     */
    public boolean active;
    /**
     * Finger x at ACTION_DOWN, in this view's coordinates; ACTION_MOVE measures the drag from it.
     */
    public float touchStartX;
    /**
     * Thumb translation at ACTION_DOWN, so a new drag continues from wherever the thumb already
     * is.
     */
    public float thumbStartX;

    public SwipeButton(Context context) {
        this(context, null);
    }

    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp to pixels, e.g. 48 dp at density 2.0 gives 96 px.
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable track = new GradientDrawable();
        track.setColor(0xffe0e0e0);
        track.setCornerRadius(24 * density);
        setBackground(track);
        setMinimumHeight((int) (48 * density));

        centerText = new TextView(context);
        centerText.setText(R.string.swipe_to_confirm);
        centerText.setGravity(Gravity.CENTER);
        // Added before the thumb, so the FrameLayout draws the thumb on top of the label.
        addView(centerText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        thumb = new TextView(context);
        thumb.setText("\u00bb");
        thumb.setTextColor(Color.WHITE);
        thumb.setTextSize(24);
        thumb.setGravity(Gravity.CENTER);
        GradientDrawable thumbShape = new GradientDrawable();
        thumbShape.setColor(0xffcc0000);
        thumbShape.setCornerRadius(24 * density);
        thumb.setBackground(thumbShape);
        int size = (int) (48 * density);
        addView(thumb, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void setOnActiveListener(OnActiveListener listener) {
        this.onActiveListener = listener;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Distance the thumb can travel, e.g. a 400 px view and a 96 px thumb give 304; before layout
     * both widths are 0 and this is 0.
     */
    private float maxTranslation() {
        return Math.max(0, getWidth() - thumb.getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled or active lets the touch pass to other views.
        if (!isEnabled() || active) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press on the thumb starts a slide.
                if (event.getX() < thumb.getX() || event.getX() > thumb.getX() + thumb.getWidth()) {
                    // Returning false on ACTION_DOWN means the rest of this gesture is not
                    // delivered to this view.
                    return false;
                }
                touchStartX = event.getX();
                thumbStartX = thumb.getTranslationX();
                // Keeps a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Start translation plus finger travel: a press at x=50 with the thumb at 0, now
                // at x=200, gives 150.
                float x = thumbStartX + event.getX() - touchStartX;
                thumb.setTranslationX(Math.max(0, Math.min(maxTranslation(), x)));
                // Linear fade: 152 of 304 px gives alpha 0.5; Math.max(1f, ...) keeps the divisor
                // non-zero when there is no track.
                centerText.setAlpha(1f - thumb.getTranslationX() / Math.max(1f, maxTranslation()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a lift can activate; CANCEL always slides back. With a 304 px track the
                // thumb must be at 258.4 px or more, and the maxTranslation() > 0 test stops a
                // zero-width track from passing 0 >= 0.
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && thumb.getTranslationX() >= ACTIVATE_FRACTION * maxTranslation() && maxTranslation() > 0) {
                    activate();
                } else {
                    thumb.animate().translationX(0);
                    centerText.animate().alpha(1f);
                }
                return true;
            default:
                // Other actions, such as extra pointers, are consumed without effect.
                return true;
        }
    }

    /** Puts the thumb at the end and calls the listener. */
    public void activate() {
        // Set before the listener runs, so the listener already sees isActive() true and touches
        // are refused from here on.
        active = true;
        // Snaps the thumb fully to the right even if it was released short of the end.
        thumb.setTranslationX(maxTranslation());
        centerText.setAlpha(0f);
        if (onActiveListener != null) {
            onActiveListener.onActive();
        }
    }
}
