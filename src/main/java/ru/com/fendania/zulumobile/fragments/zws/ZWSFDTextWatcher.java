/*
 * Saves the field's value after every text change, so the stored value follows each keystroke.
 */
package ru.com.fendania.zulumobile.fragments.zws;

import android.text.Editable;
import android.text.TextWatcher;

public class ZWSFDTextWatcher implements TextWatcher {
    public final ZWSFDView_ fieldView;

    public ZWSFDTextWatcher(ZWSFDView_ fieldView) {
        this.fieldView = fieldView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The save runs on every change, including each single-character edit.
        this.fieldView.saveFieldValue();
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public void afterTextChanged(Editable editable) {}
}
