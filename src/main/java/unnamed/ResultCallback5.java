/*
 * Fills in an ExistingLayersDialogFragment. onCreate makes the layer adapter while the fragment's
 * own ComponentScope is current, and onCreateView keeps the root view. onViewCreated then notifies
 * that scope of the new view, and bindViews finds the list and the add button, attaches click
 * listeners and calls setupViews. Views are looked up through internalFindViewById, which reads
 * the kept contentView, so lookups find views only between onCreateView and onDestroyView.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;
import java.util.Map;

import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ui.widget.ExpandableHeightListView;

/**
 * Companion of ExistingLayersDialogFragment: makes its layer adapter, inflates
 * map_contents_add_layers, binds the list and the add button, wires their clicks and then sets the
 * views up.
 */
public final class ResultCallback5 extends ExistingLayersDialogFragment
        implements Bindable, ViewFinder, HostLifecycle, ClickHandler {
    public View contentView;
    public final ComponentScope scope = new ComponentScope();
    public final Map<Class<?>, Object> instances = new HashMap<>();

    @Override
    public <T> void putInstance(Class<T> key, T value) {
        // A later value for the same class replaces the earlier one.
        instances.put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getInstance(Class<T> key) {
        // Returns null for a class that was never stored; the cast is unchecked, so a value of the
        // wrong type fails only where it is used.
        return (T) instances.get(key);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's scope is current only while it registers, gets its adapter and the base
        // onCreate runs.
        ComponentScope previous = ComponentScope.swap(scope);
        ComponentScope.register(this);
        LayerListAdapter<MapLayer2> layers = new LayerListAdapter<>();
        // The adapter gets the activity the fragment is attached to at this point.
        layers.context = getActivity();
        adapter = layers;
        super.onCreate(savedInstanceState);
        ComponentScope.swap(previous);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here only when the base class returns no view, and it is not
        // attached to container.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.map_contents_add_layers, container, false);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scope.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the root is cleared, lookups return null until a new view is created; the view
        // fields are dropped together with it.
        contentView = null;
        listView = null;
        addButton = null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    @Override
    public void bindViews(ViewFinder finder) {
        listView = (ExpandableHeightListView) finder.internalFindViewById(R.id.existingLayers);
        addButton = (FloatingActionButton) finder.internalFindViewById(R.id.addlayerstomap);
        // A view missing from the layout stays null, so listeners are set only on the views that
        // were found.
        if (addButton != null) {
            addButton.setOnClickListener(new ClickListener(this));
        }
        if (listView != null) {
            listView.setOnItemClickListener(new ListItemClickListener(this));
        }
        // setupViews runs after both fields are assigned, even when one of them is null.
        setupViews();
    }

    /** The add button's click. */
    @Override
    public void handleClick() {
        addSelectedLayers();
    }
}
