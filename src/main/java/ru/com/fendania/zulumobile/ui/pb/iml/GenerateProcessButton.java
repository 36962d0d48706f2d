package ru.com.fendania.zulumobile.ui.pb.iml;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import ru.com.fendania.zulumobile.ui.pb.ProcessButton;

public class GenerateProcessButton extends ProcessButton {

    /**
     * Instantiates a new GenerateProcessButton.
     *
     * @param context the context.
     */
    public GenerateProcessButton(Context context) {
        super(context);
    }

    /**
     * Instantiates a new GenerateProcessButton.
     *
     * @param context the context.
     * @param attrs   the attrs.
     */
    public GenerateProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new GenerateProcessButton.
     *
     * @param context  the context.
     * @param attrs    the attrs.
     * @param defStyle the def style.
     */
    public GenerateProcessButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Fills from the top down across the full width. For example, progress 50 of 100 on a 48 px
     * tall button fills the top 24 px.
     */
    @Override public void onDrawProgress(Canvas canvas) {
        float f = getMaxProgress();
        float progress = (float) getProgress() / f;
        int animatedHeight = (int) (progress * getMeasuredHeight());
        getProgressDrawable().setBounds(0, 0, getMeasuredWidth(), animatedHeight);
        /* Draw the drawable */
        getProgressDrawable().draw(canvas);
    }
}
