/*
 * Passes a dropdown choice back to the field's owning adapter, which turns the chosen position
 * into the property's stored value.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.view.View;
import android.widget.AdapterView;

public class DropdownSelectionListener implements AdapterView.OnItemSelectedListener {
    public final DropdownFieldView view;

    public DropdownSelectionListener(DropdownFieldView dropdownFieldView) {
        view = dropdownFieldView;
    }

    /**
     * The parameter named view hides the field, which is why the field is reached through
     * this.view.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // передаём значение, соответствующее выбранной позиции
        this.view.adapter.updateProperty(this.view.position, this.view.item.getValueKey(position));
    }

    /**
     * With no selection the property is left unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
