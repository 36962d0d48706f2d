package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.text.Editable;
import android.widget.TextView;

import unnamed.TextWatcherAdapter;

/**
 * Hands each finished edit of the text field to onTextEdited of the field view.
 */
public class ExtUrlFieldWatcher extends TextWatcherAdapter {
    public final ExtURLFieldView_ fieldView;
    public final TextView textView;

    public ExtUrlFieldWatcher(ExtURLFieldView_ fieldView, TextView textView) {
        this.fieldView = fieldView;
        this.textView = textView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fieldView.onTextEdited(textView, s);
    }
}
