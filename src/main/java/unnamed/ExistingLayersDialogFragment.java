/*
 * Dialog fragment that lists layers whose ids arrive in the arguments bundle and lets the user
 * check several of them. setupViews fills the adapter and hides the add button, and each item
 * click re-evaluates isEnabled to show or hide that button. On add, checked positions are mapped
 * to layer ids, delivered to the target fragment through onActivityResult, and the back stack is
 * popped to TAG. Dismissing the dialog refreshes MainActivity's navigation.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ui.widget.ExpandableHeightListView;
import ru.com.fendania.zulumobile.ui.widget.FABOnChangesBehaviour;

@FragmentLayout(resName = "map_contents_add_layers")
public class ExistingLayersDialogFragment extends DialogFragment implements Named, Toggleable {
    public static final String TAG = "ExistingLayersDialog";
    /**
     * Argument key for the ArrayList of layer id strings that fill the list.
     */
    public static final String EXTRA_EXISTING_LAYERS = "ru.com.fendania.zulumobile.ExistingLayersDialog.existingLayers";
    /**
     * Result key under which the ids of the checked layers are sent back to the target fragment.
     */
    public static final String EXTRA_ADD_TO_MAP = "ru.com.fendania.zulumobile.ExistingLayersDialog.add2map";

    @ViewById(resName = "existingLayers")
    public ExpandableHeightListView listView;

    @ViewById(resName = "addlayerstomap")
    public FloatingActionButton addButton;

    @Bean(value = LayerListAdapter.class)
    public LayerAdapter adapter;

    @Override
    public String getName() {
        return getString(R.string.existing_layers_dlg_title);
    }

    @Override
    public boolean isEnabled() {
        // Counts only true values, because a position unchecked again stays in the sparse array as
        // false, so the array's size alone would overcount.
        int count = 0;
        SparseBooleanArray checked = this.listView.getCheckedItemPositions();
        for (int i = 0, length = checked.size(); i < length; i++) {
            if (checked.valueAt(i)) {
                count++;
            }
        }
        return count > 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        MainActivity.instance.refreshNavigation();
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.instance.tintNavigationBar(true);
    }

    @OnClick(resName = "addlayerstomap")
    public void addSelectedLayers() {
        SparseBooleanArray checked = this.listView.getCheckedItemPositions();
        ArrayList<String> selected = new ArrayList<>();

        // Walks adapter positions instead of the sparse array, so only positions still in the
        // adapter count; checked.get gives false for positions never touched.
        for (int i = 0; i < this.adapter.getCount(); i++) {
            if (checked.get(i)) {
                MapLayer2 layer = this.adapter.getItem(i);
                if (layer != null) {
                    selected.add(layer.getLayerId());
                }
            }
        }
        // The target receives result code 0; with no target the ids are dropped, but the back
        // stack is still popped.
        Fragment target = getTargetFragment();
        if (target != null) {
            Intent data = new Intent();
            data.putStringArrayListExtra(EXTRA_ADD_TO_MAP, selected);
            target.onActivityResult(getTargetRequestCode(), 0, data);
        }

        MainActivity.instance.popBackStackTo(TAG);
    }

    @OnCreated
    public void setupViews() {
        Bundle extras = getArguments();
        if (extras != null) {
            ArrayList<String> layerIds = extras.getStringArrayList(EXTRA_EXISTING_LAYERS);
            // A missing or empty id list leaves the adapter's items as they were.
            if (Collections2.isNotEmpty(layerIds)) {
                this.adapter.setItems(layerIds);
            }
        }
        this.listView.setAdapter(this.adapter);

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)
                this.addButton.getLayoutParams();
        params.setBehavior(new FABOnChangesBehaviour(this));
        // Starts hidden because nothing is checked yet; updateAddButton shows it after a click
        // leaves an item checked.
        this.addButton.setVisibility(View.INVISIBLE);
    }

    @ItemClick(resName = "existingLayers")
    public void updateAddButton() {
        this.addButton.setVisibility(isEnabled() ? View.VISIBLE : View.INVISIBLE);
    }
}
