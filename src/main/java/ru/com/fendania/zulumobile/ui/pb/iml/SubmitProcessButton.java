package ru.com.fendania.zulumobile.ui.pb.iml;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import ru.com.fendania.zulumobile.ui.pb.ProcessButton;

public class SubmitProcessButton extends ProcessButton {

    /**
     * Instantiates a new SubmitProcessButton.
     *
     * @param context the context.
     */
    public SubmitProcessButton(Context context) {
        super(context);
    }

    /**
     * Instantiates a new SubmitProcessButton.
     *
     * @param context the context.
     * @param attrs   the attrs.
     */
    public SubmitProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new SubmitProcessButton.
     *
     * @param context  the context.
     * @param attrs    the attrs.
     * @param defStyle the def style.
     */
    public SubmitProcessButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Fills from the left across the full height. For example, progress 25 of 100 on a 320 px wide
     * button gives an 80 px wide fill.
     */
    @Override public void onDrawProgress(Canvas canvas) {
        /* Understand the Rect to draw. */
        float f = getMaxProgress();
        float progress = (float) getProgress() / f;
        int animatedWidth = (int) (progress * getMeasuredWidth());
        getProgressDrawable().setBounds(0,
                      0,
                      animatedWidth,
                      getMeasuredHeight());

        /* Draw the drawable. */
        getProgressDrawable().draw(canvas);
    }
}
