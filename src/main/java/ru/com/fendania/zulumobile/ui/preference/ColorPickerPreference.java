/*
 * Preference that stores a color as a decimal integer string. Opening the dialog rereads the
 * stored value into currentColor, loads it into a ComplexColorPickerView with an alpha slider, and
 * hands that view and the preference key to ColorPickerTabsPrefs. On a confirmed close the picked
 * color is offered to the change listener, persisted and the row refreshed, and onBindView tints
 * the row's swatch with currentColor.
 */
package ru.com.fendania.zulumobile.ui.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ui.widget.colorpicker.ComplexColorPickerView;

import unnamed.StringUtils;
import unnamed.ViewUtils2;
import unnamed.ColorPickerTabsPrefs;

public class ColorPickerPreference extends DialogPreference
{
	public ComplexColorPickerView colorPickerView;
	public int currentColor;

	public ColorPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		setWidgetLayoutResource(R.layout.pref_colorpicker_widget);
	}

	/**
	 * Works only after onCreateDialogView has set colorPickerView.
	 */
	public int getPickedColor() {
		return colorPickerView.getColor();
	}
	
	/**
	 * The argument is turned into a string and used as the fallback for getPersistedString; any
	 * failure, such as text that is not a decimal integer, sets currentColor to 0xFFFFFF.
	 */
	public final void parseStoredColor(Object obj) {
		try
		{
			String color = StringUtils.asString(obj);	
			currentColor = Integer.parseInt(getPersistedString(color));
		}
		catch (Exception e)
		{
			currentColor = 0xFFFFFF;			
		}
	}
	
	@Override
	public void onBindView(View view)
	{
		super.onBindView(view);
		
		View colorView = view.findViewById(R.id.color_picker_preference_view);
		if (colorView != null)
		{
			Drawable backgr = colorView.getBackground();
			// Only a GradientDrawable background is tinted; any other swatch background is left as
			// it is.
			if (backgr instanceof GradientDrawable) {
				GradientDrawable gradientDrawable = (GradientDrawable) backgr;
				gradientDrawable.setColor(currentColor);
			}
		}		
	}

    @Override
    public View onCreateDialogView() {
        LayoutInflater factory = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.pref_colorpicker_dialog, null);

        // Runs on every opening, so the picker starts from the persisted value rather than from
        // the last pick.
        parseStoredColor(0xFFFFFF);
        colorPickerView = (ComplexColorPickerView) view.findViewById(R.id.complex_color_picker_view);
        colorPickerView.setColor(currentColor);
		colorPickerView.setAlphaSliderVisible(true);
		
		SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
		ColorPickerTabsPrefs.INSTANCE.bindTabs(prefs, getKey(), colorPickerView);

        return view;
    }

	@Override
	public void onDialogClosed(boolean positiveResult)
	{
		if (positiveResult)
		{
			currentColor = getPickedColor();
			// Saved with Integer.toString, the same decimal form parseStoredColor reads back.
			String value = Integer.toString(currentColor);
			if (callChangeListener(value))
			{
				if (shouldPersist()) {
					persistString(value);
				}
				notifyChanged();
			}
		}
	}

	@Override
	public void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		builder.setTitle("");
	}

	@Override
	public void onSetInitialValue(boolean restoreValue, Object defaultValue)
	{
		parseStoredColor(defaultValue);
	}
	
	@Override
	public void showDialog(Bundle state) {
		super.showDialog(state);
		
		Dialog dialog = getDialog();
		Window window = dialog != null ? dialog.getWindow() : null;
		if (window != null) {
			ViewUtils2.setFullWidth(window);
		}
	}
}
