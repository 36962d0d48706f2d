/*
 * Connects a text field to an adapter's filter, so that each edit narrows the dropdown's choices
 * to match the typed text.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

public class DropdownFilterWatcher implements TextWatcher {

    public final DropdownFilteringFieldView fieldView;
    public final ArrayAdapter adapter;

    public DropdownFilterWatcher(DropdownFilteringFieldView dropdownFilteringFieldView, ArrayAdapter adapter) {
        this.fieldView = dropdownFilteringFieldView;
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the current text is passed on; Filter runs asynchronously and updates the adapter
        // when it is done.
        adapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
