/*
 * Shows a property whose value is chosen from a fixed list, using a spinner. bind fills the
 * spinner from the item's values and selects the current index. It then installs
 * DropdownSelectionListener, and the spinner is disabled for read-only fields.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.Collection;

import unnamed.BindView;
import unnamed.MapFieldAdapter;
import unnamed.ResourceBinding2;

@ResourceBinding2(resName = "zws_dropdown_field")
public class DropdownFieldView extends AbstractFieldView {

    @BindView(resName = "dropdownField")
    public Spinner spinner;

    public DropdownFieldView(Context context) {
        super(context);
    }

    @Override
    public void bind(MapFieldAdapter adapter, int position) {
        super.bind(adapter, position);

        Collection<String> values = item.getValues();
        if (values != null) {
            spinner.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, values.toArray(new String[0])));
            // The listener is attached after the adapter and selection are set.
            spinner.setSelection(item.getValueIndex());
            spinner.setOnItemSelectedListener(new DropdownSelectionListener(this));
        } else {
            // Without values the spinner is emptied, so an earlier row's choices do not remain.
            spinner.setAdapter(null);
        }

        spinner.setEnabled(!item.isReadOnly());
    }
}
