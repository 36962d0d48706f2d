/*
 * A list item with a background view and a text label that is bound in two styles. bindItem and
 * bindItemContent show a QueryMode as a background image with its name in normal 16sp text.
 * bindValue shows a Feature as bold 20sp text with the background hidden. Each bind resets color,
 * typeface, size and visibility, so a reused view keeps no style from its previous binding.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.com.fendania.zulumobile.R;

import unnamed.BindView;
import unnamed.Feature;
import unnamed.QueryMode;
import unnamed.ResourceBinding2;

@ResourceBinding2(resName = "mode_item_dd")
public class ZWSElementModeViewDD extends RelativeLayout {

    @BindView
    public View backgroundView;

    @BindView
    public TextView textView;

    public ZWSElementModeViewDD(final Context context) {
        super(context);
    }

    public void bindItem(final QueryMode mode) {
        bindItemContent(mode, true);
    }

    /**
     * The background falls back to the appicon drawable when the mode has no bitmap. When
     * allowHideText is false, the text is cleared and hidden and only the background remains;
     * bindItem passes true, so the name shows.
     */
    public void bindItemContent(final QueryMode mode, boolean allowHideText) {
        Bitmap img = mode.getImage();
        backgroundView.setVisibility(VISIBLE);
        if (img != null)
            backgroundView.setBackground(new BitmapDrawable(getContext().getResources(), img));
        else
            backgroundView.setBackgroundResource(R.drawable.appicon);

        textView.setText(allowHideText ? mode.getName() : "");
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(null, Typeface.NORMAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Visibility is set each time because bindValue and a false allowHideText leave the text
        // in other states.
        textView.setVisibility(allowHideText ? View.VISIBLE : View.GONE);
    }

    public void bindValue(Feature feature) {
        // Hiding the background with GONE leaves the bold label as the item's only visible
        // content.
        backgroundView.setVisibility(View.GONE);
        // The text reads as name followed by the detail in parentheses; a null field prints as the
        // word null through string concatenation.
        textView.setText(feature.name + " (" + feature.detail + ")");
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setVisibility(View.VISIBLE);
    }
}
