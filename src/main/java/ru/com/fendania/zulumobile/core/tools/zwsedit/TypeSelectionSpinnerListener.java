/*
 * Reports spinner selection changes to the TypeSelectionPanel_. onObjectSpinnerChanged receives
 * true when an item is selected and false when the selection disappears. Position, id and views
 * are not passed on, so the panel must read the spinner itself.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.view.View;
import android.widget.AdapterView;

public class TypeSelectionSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final TypeSelectionPanel_ panel;

    public TypeSelectionSpinnerListener(TypeSelectionPanel_ typeSelectionPanel) {
        this.panel = typeSelectionPanel;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.panel.onObjectSpinnerChanged(true);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        this.panel.onObjectSpinnerChanged(false);
    }
}
