package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Hands each finished edit of the text field to onTextEdited of the field view.
 */
public class GeneralFieldWatcher implements TextWatcher {
    public final GeneralFieldView_ fieldView;
    public final TextView textView;

    public GeneralFieldWatcher(GeneralFieldView_ fieldView, TextView textView) {
        this.fieldView = fieldView;
        this.textView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fieldView.onTextEdited(textView, s);
    }
}
