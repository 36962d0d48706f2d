package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.text.Editable;
import android.widget.TextView;

import unnamed.TextWatcherAdapter;

/**
 * Hands each finished edit of the text field to onTextEdited of the field view.
 */
public class GeneralFieldWatcher extends TextWatcherAdapter {
    public final GeneralFieldView_ fieldView;
    public final TextView textView;

    public GeneralFieldWatcher(GeneralFieldView_ fieldView, TextView textView) {
        this.fieldView = fieldView;
        this.textView = textView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fieldView.onTextEdited(textView, s);
    }
}
