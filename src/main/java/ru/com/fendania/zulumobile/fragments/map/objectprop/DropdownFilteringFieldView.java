/*
 * Shows a list-valued form field as a text view. Tapping it opens a dialog with a text box and a
 * list, from which the user picks a value. bind builds one DropdownOption per entry of
 * item.getValues(), each remembering its position in that list, and passes them to showPicker
 * through the click listener. showPicker creates the dialog, stores it in the shared dialog field
 * and wires list clicks to selectItem. selectItem writes the chosen value key back through the
 * adapter and closes that same dialog, so showPicker must run before selectItem.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.com.fendania.zulumobile.R;

import unnamed.BindView;
import unnamed.DropdownOption;
import unnamed.MapFieldAdapter;
import unnamed.ResourceBinding2;

@ResourceBinding2(resName = "zws_dropdown_filtering_field")
public class DropdownFilteringFieldView extends AbstractFieldView {
    @BindView(resName = "fieldValue")
    public TextView valueView2;

    /**
     * Holds the dialog opened by the latest showPicker call; selectItem dismisses it, so it is
     * null until the picker has been shown once.
     */
    public Dialog dialog;

    public DropdownFilteringFieldView(Context context) {
        super(context);
    }

    @Override
    public void bind(MapFieldAdapter adapter, int position) {
        super.bind(adapter, position);
        ArrayList<String> values = item.getValues();

        // create array of DropdownOption from items details
        if (values != null) {
            // The option array mirrors values one to one: option k carries index k, so a pick can
            // be mapped back to the original list even when the list shown differs.
            DropdownOption[] dropdownOptionArray = new DropdownOption[values.size()];
            int length = values.size();
            for (int k = 0; k < length; k++) {
                dropdownOptionArray[k] = new DropdownOption(k, values.get(k));
            }
            int valueIndex = item.getValueIndex();
            // The stored value index chooses the shown text; for example, values [A, B, C] with
            // index 1 shows B.
            valueView2.setText(values.get(valueIndex));
            valueView2.setOnClickListener(v -> showPicker(dropdownOptionArray,values, v));
        } else {
            // When there are no values, this bind sets no click listener, so it gives the picker
            // no way to open.
            valueView2.setText("");
        }

        valueView2.setEnabled(!item.isReadOnly());
    }

    public final void selectItem(ArrayAdapter<DropdownOption> arrayAdapter, ArrayList<String> values, AdapterView<?> parent, View view, int position, long id) {
        // Falls back to the first value when the adapter has no item at position. The position is
        // relative to the adapter's current contents, so the option's own index, not position,
        // selects the value. Example: if the list shows only C out of [A, B, C], position 0 gives
        // option index 2, key getValueKey(2) and text C.
        int selectedValueIndex = 0;
        DropdownOption selectedValue = null;
        try {
            selectedValue = arrayAdapter.getItem(position);
        } catch (IndexOutOfBoundsException e) {
            // ignore empty
        }
        if (selectedValue != null) {
            selectedValueIndex = selectedValue.index;
        }

        adapter.updateProperty(this.position, item.getValueKey(selectedValueIndex));
        valueView2.setText(values.get(selectedValueIndex));
        dialog.dismiss();
    }

    public final void showPicker(DropdownOption[] dropdowns, ArrayList<String> values, View view) {
        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_searchable_spinner);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        TextView dialogLabel = (TextView) dialog.findViewById(R.id.dialog_caption);
        EditText editText = (EditText) dialog.findViewById(R.id.edit_text);
        ListView listView = (ListView) dialog.findViewById(R.id.list_view);
        dialogLabel.setText(displayText);
        // An ArrayAdapter with simple_list_item_1 shows each option by its toString(). The same
        // adapter goes to the filter watcher and the click handler, so both work on the same
        // contents.
        final ArrayAdapter<DropdownOption> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, dropdowns);
        listView.setAdapter(arrayAdapter);
        editText.addTextChangedListener(new DropdownFilterWatcher(this, arrayAdapter));
        listView.setOnItemClickListener((parent, view1, position, id) -> selectItem(arrayAdapter, values, parent, view1, position, id));
    }
}
