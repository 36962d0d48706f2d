/*
 * Spinner listener that tracks which query mode a user picks in an InfoDialogFragment: each
 * selection notifies the registry's map-object listener and then records the chosen index in
 * owner.selectedMode.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import ru.com.fendania.zulumobile.listeners.ListenerRegistry;

public class SpinnerSelectionListener3 implements AdapterView.OnItemSelectedListener {

    public final InfoDialogFragment owner;
    public final ElementModeAdapter adapter;

    public SpinnerSelectionListener3(InfoDialogFragment owner, ElementModeAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // propsChanged gets true only when the picked index differs from the record's mode number,
        // so going back to the record's own mode reports false; selectedMode is written only after
        // that notice.
        QueryMode item = adapter.getItem(position);

        ((ListenerRegistry.MapObjectListener) ListenerRegistry.INSTANCE.listenerTypes.getListener()).propsChanged(item.getIndex() != InfoDialogFragment.getRecord(owner).getModeNum());
        owner.selectedMode = item.getIndex();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
