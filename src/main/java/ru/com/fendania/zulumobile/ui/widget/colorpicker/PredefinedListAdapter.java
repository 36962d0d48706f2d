/*
 * Backs the predefined-color grid. It parses the plp_colorList attribute, a '|'-separated list of
 * hex values, into opaque ARGB ints and shows each one as a swatch. A click is forwarded to the
 * picker's listener as onSelect(picker, color). Without attrs, or when the list is empty, the grid
 * has no items.
 */
package ru.com.fendania.zulumobile.ui.widget.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import ru.com.fendania.zulumobileutils.R;

import unnamed.StringUtils;

public class PredefinedListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    public int[] colors;
    public final PredefinedListPicker picker;

    public PredefinedListAdapter(PredefinedListPicker picker, Context context, AttributeSet attrs) {
        this.picker = picker;
        colors = new int[0];

        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PredefinedListPicker, 0, 0);

        if (typedArray == null) {
            return;
        }

        try {
            String data = typedArray.getString(R.styleable.PredefinedListPicker_plp_colorList);
            if (StringUtils.isNotEmpty(data)) {
                String values[] = data.split("\\|");
                colors = new int[values.length];
                for (int i = 0; i < values.length; i++) {
                    try {
                        // Parses each entry as hex and forces full alpha. For "FF0000": 0xFF0000 |
                        // 0xFF000000 = 0xFFFF0000. For "80FF0000" the alpha is overridden, giving
                        // the same 0xFFFF0000. An entry that fails to parse leaves 0 at its index.
                        colors[i] = (int) Long.parseLong(values[i], 16) | 0xFF000000;
                    } catch (Exception ignored) {
                    }
                }
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if reading the string throws.
            typedArray.recycle();
        }
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Integer getItem(int i) {
        return colors[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The recycled view argument is not reused; every call inflates a fresh item.
        view = inflater.inflate(R.layout.components_colorpicker_plp_item, null);

        View previewView = view.findViewById(R.id.plpItemView);
        previewView.setBackgroundColor(colors[i]);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The listener is null until setOnColorChangedListener is called, and clicks before that
        // are ignored.
        if (PredefinedListPicker.getColorListener(picker) != null) {
            PredefinedListPicker.getColorListener(picker).onSelect(picker, colors[i]);
        }
    }
}
