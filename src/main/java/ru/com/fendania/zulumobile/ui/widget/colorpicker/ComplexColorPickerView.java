/*
 * Composite color picker that inflates its own layout once, finds an old-color panel, a new-color
 * panel and a tab host, and creates one picker per PickerTab value with itself registered as each
 * picker's listener. The chosen color lives in the color field. setColor pushes it to the
 * new-color panel and every picker, while onSelect, called by a picker, pushes it to the panel and
 * every other picker. Both paths share the updating flag, so a nested call made while an update is
 * running is ignored instead of recursing. setupViews must have run before setColor, onSelect,
 * setCurrentTab or setOnTabChangedListener, since they use the views it looks up.
 */
package ru.com.fendania.zulumobile.ui.widget.colorpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.com.fendania.zulumobile.ui.widget.TabHostEx;
import ru.com.fendania.zulumobileutils.R;

import unnamed.ColorPicker;
import unnamed.PickerTab;
import unnamed.SelectionCallback;

public class ComplexColorPickerView extends RelativeLayout implements SelectionCallback {
    // Guards against re-entrant updates triggered by the pickers themselves
    public final AtomicBoolean updating = new AtomicBoolean();
    /**
     * Set on the first onFinishInflate so the layout is inflated and wired only once, even if that
     * callback runs again.
     */
    public boolean _inflated = false;

    /**
     * Starts at 0. setupViews copies whatever value it holds then into the old-color panel, and
     * the shown code never updates that panel afterwards.
     */
    public int color;

    public ColorPanelView oldColorPanel;
    public ColorPanelView newColorPanel;

    public TabHostEx tabHost;
    public final List<ColorPicker> colorPickers = new ArrayList<>();

    public ComplexColorPickerView(Context context) {
        this(context, null);
    }

    public ComplexColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComplexColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public synchronized void onSelect(ColorPicker source, int color) {
        // If another update already holds the flag, this selection is dropped.
        if (updating.compareAndSet(false, true)) {
            this.color = color;
            newColorPanel.setColor(color);

            for (ColorPicker picker : colorPickers) {
                // The source picker already shows the color, so only the other pickers are
                // updated.
                if (source != picker) {
                    picker.setColor(this.color);
                }
            }

            updating.set(false);
        }
    }

    public final void setupViews() {
        oldColorPanel = (ColorPanelView) findViewById(R.id.old_color_panel);
        newColorPanel = (ColorPanelView) findViewById(R.id.new_color_panel);

        tabHost = (TabHostEx) findViewById(R.id.color_picker_tabs);
        tabHost.setup();

        for (PickerTab pickerTab : PickerTab.values()) {
            ColorPicker colorPicker = pickerTab.createTab(this, tabHost);

            // createTab may return null. That tab then gets no listener and no updates.
            if (colorPicker != null) {
                colorPicker.setOnColorChangedListener(this);
                colorPickers.add(colorPicker);
            }
        }

        oldColorPanel.setColor(color);
        // Goes through setColor rather than a plain assignment so that every picker just created
        // receives the starting color.
        setColor(color);
    }


    public int getColor() {
        return color;
    }

    public void setCurrentTab(String tag) {
        tabHost.setCurrentTabByTag(tag);
    }

    @Override
    public void onFinishInflate() {
        if (!_inflated) {
            _inflated = true;

            // Inflates the content straight into this view, which becomes its parent.
            inflate(getContext(), R.layout.components_complex_colorpicker, this);
            setupViews();
        }


        super.onFinishInflate();
    }

    public void setAlphaSliderVisible(boolean visible) {
        for (ColorPicker picker : colorPickers) {
            picker.setAlphaSliderVisible(visible);
        }
    }

    public synchronized void setColor(int newColor) {
        if (updating.compareAndSet(false, true)) {
            this.color = newColor;
            newColorPanel.setColor(color);

            for (ColorPicker picker : colorPickers) {
                picker.setColor(newColor);
            }

            updating.set(false);
        }
    }

    public void setOnTabChangedListener(TabHost.OnTabChangeListener listener) {
        tabHost.setOnTabChangedListener(listener);
    }
}
