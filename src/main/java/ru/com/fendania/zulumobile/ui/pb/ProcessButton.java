/*
 * Keeps an int progress and maps it to one of four looks. Each setProgress compares the value with
 * minProgress and maxProgress, and the matching hook swaps in that state's background and, if set,
 * its text; invalidate then leads to onDraw. onDraw calls the subclass's onDrawProgress before the
 * button's own drawing, but only while the value lies strictly between the bounds. Colours come
 * from the library's colour resources and can be overridden by attributes; all four backgrounds
 * share one corner radius.
 */
package ru.com.fendania.zulumobile.ui.pb;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import ru.com.fendania.zulumobileutils.R;

/**
 * A button that shows the state of a process through its progress value: the minimum (0) is the
 * normal state, values between minimum and maximum (1..99) are in progress and drawn by
 * onDrawProgress, the maximum (100) is complete and a value below the minimum (-1) is an error.
 * Each state has its own background colour and, when set, its own text.
 */
public abstract class ProcessButton extends Button {
    /**
     * Starts at 0, equal to minProgress, so a new button is in the normal state.
     */
    public int progress;
    public int minProgress = 0;
    public int maxProgress = 100;

    public GradientDrawable normalDrawable;
    public GradientDrawable progressDrawable;
    public GradientDrawable completeDrawable;
    public GradientDrawable errorDrawable;

    public CharSequence normalText;
    public CharSequence loadingText;
    public CharSequence completeText;
    public CharSequence errorText;

    public ProcessButton(Context context) {
        super(context);
        init(context, null);
    }

    public ProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProcessButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Defaults from the library's resources; each can be replaced by the matching attribute
        // below.
        int colorNormal = context.getResources().getColor(R.color.pb_color_normal);
        int colorProgress = context.getResources().getColor(R.color.pb_color_progress);
        int colorComplete = context.getResources().getColor(R.color.pb_color_complete);
        int colorError = context.getResources().getColor(R.color.pb_color_error);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProcessButton);
            // These stay null when their attribute is absent, and that state then keeps whatever
            // text is shown.
            loadingText = a.getString(R.styleable.ProcessButton_pb_textProgress);
            completeText = a.getString(R.styleable.ProcessButton_pb_textComplete);
            errorText = a.getString(R.styleable.ProcessButton_pb_textError);
            colorNormal = a.getColor(R.styleable.ProcessButton_pb_colorNormal, colorNormal);
            colorProgress = a.getColor(R.styleable.ProcessButton_pb_colorProgress, colorProgress);
            colorComplete = a.getColor(R.styleable.ProcessButton_pb_colorComplete, colorComplete);
            colorError = a.getColor(R.styleable.ProcessButton_pb_colorError, colorError);
            a.recycle();
        }
        float radius = getDimension(R.dimen.pb_corner_radius);
        normalDrawable = createDrawable(colorNormal, radius);
        progressDrawable = createDrawable(colorProgress, radius);
        completeDrawable = createDrawable(colorComplete, radius);
        errorDrawable = createDrawable(colorError, radius);
        // Read after the superclass constructor has applied the layout text, so onNormalState
        // restores the text from construction; later setText calls are not remembered here.
        normalText = getText();
        setBackgroundDrawable(normalDrawable);
    }

    /**
     * Each state gets its own drawable, differing only in colour.
     */
    private static GradientDrawable createDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    public float getDimension(int resId) {
        return getResources().getDimension(resId);
    }

    /**
     * Sets the progress and with it the state: min is normal, max is complete, below min is an
     * error, anything between is in progress.
     */
    public void setProgress(int progress) {
        // Stored before the hook runs so that onDraw sees the new value.
        this.progress = progress;
        // Checked in this order: setProgress(0) gives normal, 100 gives complete, -1 gives error,
        // and 50 falls through to onProgress. If minProgress equaled maxProgress, the normal state
        // would win.
        if (progress == minProgress) {
            onNormalState();
        } else if (progress == maxProgress) {
            onCompleteState();
        } else if (progress < minProgress) {
            onErrorState();
        } else {
            onProgress();
        }
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getMinProgress() {
        return minProgress;
    }

    public Drawable getProgressDrawable() {
        return progressDrawable;
    }

    public Drawable getNormalDrawable() {
        return normalDrawable;
    }

    public Drawable getCompleteDrawable() {
        return completeDrawable;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    /**
     * The state hooks are protected so a subclass can override how each state looks.
     */
    protected void onNormalState() {
        if (normalText != null) {
            setText(normalText);
        }
        setBackgroundDrawable(normalDrawable);
    }

    protected void onProgress() {
        if (loadingText != null) {
            setText(loadingText);
        }
        setBackgroundDrawable(normalDrawable);
    }

    protected void onCompleteState() {
        if (completeText != null) {
            setText(completeText);
        }
        setBackgroundDrawable(completeDrawable);
    }

    protected void onErrorState() {
        if (errorText != null) {
            setText(errorText);
        }
        setBackgroundDrawable(errorDrawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The progress is drawn under the text.
        if (progress > minProgress && progress < maxProgress) {
            // Nothing extra is drawn at the minimum, at the maximum or in error; only the
            // background and text show.
            onDrawProgress(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * Draws the in-progress state.
     */
    public abstract void onDrawProgress(Canvas canvas);
}
