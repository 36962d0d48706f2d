package ru.com.fendania.zulumobile.ui.pb.iml;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;

import ru.com.fendania.zulumobile.ui.pb.ProcessButton;
import ru.com.fendania.zulumobileutils.R;

/**
 * ProcessButton that draws its progress in one of two modes. ENDLESS is an animated spinner strip
 * and PROGRESS is a thin bar along the bottom. Every constructor starts in ENDLESS.
 */
public class ActionProcessButton extends ProcessButton {

    public SpinnerDrawer spinner;
    public ProgressMode  mode;
    public int           colorBlue;
    public int           colorGreen;
    public int           colorOrange;
    public int           colorRed;

    /**
     * The spinner is created on the first endless draw, when the measured size is known. The
     * colors reach the spinner only here, so setColorScheme calls made after this have no effect
     * on it.
     */
    public final void drawEndless(Canvas canvas) {
        if (spinner == null) {
            spinner = new SpinnerDrawer(this);
            updateSpinnerBounds();
            spinner.setColors(colorBlue, colorGreen, colorOrange, colorRed);
            spinner.start();
        }
        // At progress 0 nothing is drawn, though the spinner already exists and keeps its state.
        if (getProgress() > 0) {
            spinner.draw(canvas);
        }
    }

    public final void drawProgress(Canvas canvas) {
        float f = getMaxProgress();
        float progress = (float) getProgress() / f;
        // For example, progress 30 of max 100 on a 200 px wide button gives a 60 px bar.
        int animatedWidth = (int) (progress * getMeasuredWidth());
        // Thin bar along the bottom 5% of the button
        int top = (int) (getMeasuredHeight() - getMeasuredHeight() * 0.05);
        getProgressDrawable().setBounds(0,
                      top,
                      animatedWidth,
                      getMeasuredHeight());
        /* Draw the drawable */
        getProgressDrawable().draw(canvas);
    }

    public final void initResources(Context context) {
        Resources res = context.getResources();
        mode = ProgressMode.ENDLESS;
        colorBlue = res.getColor(R.color.holo_blue_bright);
        colorGreen = res.getColor(R.color.holo_green_light);
        colorOrange = res.getColor(R.color.holo_orange_light);
        colorRed = res.getColor(R.color.holo_red_light);
    }

    public final void updateSpinnerBounds() {
        // The spinner fills a full-width strip at the bottom, pb_layer_padding tall.
        double padding = getDimension(R.dimen.pb_layer_padding);
        int top = (int) (getMeasuredHeight() - padding);
        spinner.setBounds(0, top, getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Instantiates a new ActionProcessButton.
     *
     * @param context the context.
     */
    public ActionProcessButton(Context context) {
        super(context);
        initResources(context);
    }

    /**
     * Instantiates a new ActionProcessButton.
     *
     * @param context the context.
     * @param attrs   the attrs.
     */
    public ActionProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    /**
     * Instantiates a new ActionProcessButton.
     *
     * @param context  the context.
     * @param attrs    the attrs.
     * @param defStyle the def style.
     */
    public ActionProcessButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources(context);
    }

    @Override
    public void onDrawProgress(Canvas canvas) {
        // The background is replaced only when it differs, so a redraw does not reset it every
        // frame.
        if (getBackground() != getNormalDrawable()) {
            // Set the background drawable.
            setBackgroundDrawable(getNormalDrawable());
        }
        // mode must be non-null here. Every constructor sets ENDLESS, but setMode(null) would make
        // the switch throw.
        switch (mode) {
        case ENDLESS:
            drawEndless(canvas);
            break;
        case PROGRESS:
            drawProgress(canvas);
            break;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first endless draw there is no spinner, and its bounds are set when it is
        // created.
        if (spinner != null) {
            updateSpinnerBounds();
        }
    }

    /**
     * Sets the colors used to draw the indeterminate progress.
     *
     * @param colorBlue  the blue color.
     * @param colorGreen the green color.
     * @param colorRed   the red color.
     * @param colorOrange the orange color.
     */
    public void setColorScheme(int colorBlue, int colorGreen, int colorOrange, int colorRed) {
        this.colorBlue = colorBlue;
        this.colorGreen = colorGreen;
        this.colorOrange = colorOrange;
        this.colorRed = colorRed;
    }

    /**
     * Sets the progress mode of the button. Accepts ENDLESS or PROGRESS.
     *
     * @param mode the mode.
     */
    public void setMode(ProgressMode mode) {
        this.mode = mode;
    }
}
