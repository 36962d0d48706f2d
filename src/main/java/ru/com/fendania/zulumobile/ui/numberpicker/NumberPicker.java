package ru.com.fendania.zulumobile.ui.numberpicker;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import unnamed.TextWatcherAdapter;

/**
 * A whole number between a minimum and a maximum, edited with a decrement button, a text field and
 * an increment button. Changes made by the user are reported to the listener with the button that
 * made them (null when typed); setValue reports nothing.
 */
public class NumberPicker extends LinearLayout {

    public interface OnValueChangedListener {
        void onValueChanged(int value, NumberPickerButton source);
    }

    public final NumberPickerButton decrementButton;
    public final NumberPickerButton incrementButton;
    public final EditText text;
    public int minValue = 1;
    public int maxValue = 999;
    public int value = 1;
    public boolean settingText;
    public OnValueChangedListener listener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        decrementButton = new NumberPickerButton(context);
        decrementButton.setText("\u2212");
        decrementButton.setNumberPicker(this, -1);
        addView(decrementButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        text = new EditText(context);
        text.setInputType(InputType.TYPE_CLASS_NUMBER);
        text.setGravity(Gravity.CENTER);
        text.setEms(3);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        incrementButton = new NumberPickerButton(context);
        incrementButton.setText("+");
        incrementButton.setNumberPicker(this, 1);
        addView(incrementButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        text.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!settingText) {
                    onTextTyped(s.toString());
                }
            }
        });
        showValue();
    }

    public void setValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    public void setRange(int min, int max) {
        minValue = min;
        maxValue = Math.max(min, max);
        value = clamp(value);
        showValue();
    }

    public int getValue() {
        return value;
    }

    /** Shows the value (kept within the range) without telling the listener. */
    public void setValue(int newValue) {
        value = clamp(newValue);
        showValue();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        decrementButton.setEnabled(enabled);
        incrementButton.setEnabled(enabled);
        text.setEnabled(enabled);
    }

    private int clamp(int v) {
        return Math.max(minValue, Math.min(maxValue, v));
    }

    private void showValue() {
        settingText = true;
        text.setText(String.valueOf(value));
        text.setSelection(text.getText().length());
        settingText = false;
    }

    /** Steps the value by delta and reports the change, as made by the given button. */
    public void stepBy(int delta, NumberPickerButton source) {
        int newValue = clamp(value + delta);
        if (newValue != value) {
            value = newValue;
            showValue();
            notifyChange(source);
        }
    }

    private void onTextTyped(String typed) {
        int parsed;
        try {
            parsed = Integer.parseInt(typed.trim());
        } catch (NumberFormatException e) {
            // An empty or unreadable field keeps the last value until a number is typed.
            return;
        }
        int newValue = clamp(parsed);
        if (newValue != value) {
            value = newValue;
            notifyChange(null);
        }
    }

    private void notifyChange(NumberPickerButton source) {
        if (listener != null) {
            listener.onValueChanged(value, source);
        }
    }
}
