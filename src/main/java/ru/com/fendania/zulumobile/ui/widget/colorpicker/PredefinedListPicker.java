/*
 * Grid of predefined color swatches that acts as a ColorPicker. Its columns auto-fit at
 * colorButtonSize width. One adapter, built from the same attrs, serves as both data source and
 * click listener. It only sends colors out: setColor and setAlphaSliderVisible do nothing, so
 * updates pushed from a container leave the grid unchanged.
 */
package ru.com.fendania.zulumobile.ui.widget.colorpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import ru.com.fendania.zulumobileutils.R;

import unnamed.ColorPicker;
import unnamed.SelectionCallback;

public class PredefinedListPicker extends GridView implements ColorPicker {
    public PredefinedListAdapter m_adapter;
    public SelectionCallback m_colorListener;

    public PredefinedListPicker(Context context) {
        this(context, null);
    }

    public PredefinedListPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PredefinedListPicker(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init(context, attrs);
    }

    /**
     * Called by the constructors, after super, with the same attrs the adapter reads its color
     * list from.
     */
    public final void init(Context context, AttributeSet attrs) {
        m_adapter = new PredefinedListAdapter(this, context, attrs);
        setNumColumns(AUTO_FIT);
        setColumnWidth(getResources().getDimensionPixelSize(R.dimen.colorButtonSize));
        setAdapter(m_adapter);
        setOnItemClickListener(m_adapter);
    }

    @Override
    public void setColor(int color) {
        // Ignoring this one
    }

    @Override
    public void setAlphaSliderVisible(boolean visible) {
        // Ignoring this one as well
    }

    @Override
    public void setOnColorChangedListener(SelectionCallback callback) {
        m_colorListener = callback;
    }

    /**
     * Lets the adapter read the current listener when a swatch is clicked.
     */
    public static SelectionCallback getColorListener(PredefinedListPicker picker) {
        return picker.m_colorListener;
    }
}
