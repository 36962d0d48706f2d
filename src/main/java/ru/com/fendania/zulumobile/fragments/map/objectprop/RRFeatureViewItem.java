/*
 * One table row that shows a key label and its value. Both texts are stored at construction and
 * copied into keyView and valueView by bindText. bindText needs those fields assigned first, so
 * RRFeatureViewItem_.bindViews assigns them and then calls bindText.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TableRow;
import android.widget.TextView;

import unnamed.BindView;
import unnamed.OnCreated;
import unnamed.ResourceBinding2;

@SuppressLint("ViewConstructor")
@ResourceBinding2(resName = "rr_details_item")
public class RRFeatureViewItem extends TableRow {
    public String keyText, valueText;

    @BindView(resName = "rr_key")
    public TextView keyView;

    @BindView(resName = "rr_value")
    public TextView valueView;

    public RRFeatureViewItem(final Context context, final String keyText, final String valueText) {
        super(context);
        this.keyText = keyText;
        this.valueText = valueText;
    }

    @OnCreated
    public void bindText() {
        keyView.setText(keyText);
        valueView.setText(valueText);
    }
}
