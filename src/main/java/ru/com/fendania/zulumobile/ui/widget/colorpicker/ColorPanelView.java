/*
 * Draws a rectangle filled with the current color inside a one-pixel border, with a checkerboard
 * behind the fill so translucent colors show transparency. Bounds are computed in onSizeChanged:
 * the outer rectangle is the view size minus padding, the inner one is inset by BORDER_WIDTH on
 * every side, and the checkerboard is sized to the inner one. onDraw paints the border color over
 * the whole outer rectangle, then the checkerboard, then the color, so only the border ring stays
 * visible. Setters store the new color and call invalidate to redraw.
 */
package ru.com.fendania.zulumobile.ui.widget.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.CheckerboardDrawable;

/**
 * Show a color swatch with a border.
 * Color can have alpha channel to display transparency.
 */
public class ColorPanelView extends View {

    /**
     * Shared by all instances, and each init overwrites it with the current display density.
     */
    public static float density = 1f;
    public static final float BORDER_WIDTH = 1f;
    public Paint borderPaint;
    public Paint colorPaint;
    public int borderColor = 0xff6E6E6E;
    public int color = Color.BLACK;
    public RectF outerBounds;
    public RectF innerBounds;
    public CheckerboardDrawable transparencyDrawable;

    public ColorPanelView(final Context context) {
        this(context, null);
    }

    public ColorPanelView(final Context context, final AttributeSet attrs){
        this(context, attrs, 0);
    }

    public ColorPanelView(final Context context, final AttributeSet attrs, final int defStyle){
        super(context, attrs, defStyle);
        init();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getColor() {
        return color;
    }

    public final void init(){
        borderPaint = new Paint();
        colorPaint = new Paint();
        density = getContext().getResources().getDisplayMetrics().density;
    }

    public final void layoutInnerBounds() {
        // Example: outer bounds 0,0,100,50 give inner bounds 1,1,99,49.
        innerBounds = new RectF(outerBounds.left + BORDER_WIDTH,
                                outerBounds.top + BORDER_WIDTH,
                                outerBounds.right - BORDER_WIDTH,
                                outerBounds.bottom - BORDER_WIDTH);

        // Checker squares are 5 dp, e.g. 10 px at density 2.
        transparencyDrawable = new CheckerboardDrawable((int)(5 * density));
        transparencyDrawable.setBounds(Math.round(innerBounds.left), Math.round(innerBounds.top), Math.round(innerBounds.right), Math.round(innerBounds.bottom));
    }


    @Override
    public void onDraw(Canvas canvas){
        final RectF rect = innerBounds;
        borderPaint.setColor(borderColor);
        // Relies on onSizeChanged having run, since that is where outerBounds and innerBounds are
        // set.
        canvas.drawRect(outerBounds, borderPaint);
        if(transparencyDrawable != null) transparencyDrawable.draw(canvas);
        colorPaint.setColor(color);
        canvas.drawRect(rect, colorPaint);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec){
        // Takes the size the spec offers whatever its mode, so the parent decides the swatch size.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
        (outerBounds = new RectF()).left = getPaddingLeft();
        outerBounds.right = w - getPaddingRight();
        outerBounds.top = getPaddingTop();
        outerBounds.bottom = h - getPaddingBottom();
        layoutInnerBounds();
    }

    /**
     * Set color border color.
     */
    public void setBorderColor(final int borderColor){
        this.borderColor = borderColor;
        invalidate();
    }

    /**
     * Set color shown in the view.
     */
    public void setColor(final int color){
        this.color = color;
        invalidate();
    }

}
