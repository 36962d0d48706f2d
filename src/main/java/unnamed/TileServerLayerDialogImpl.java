/*
 * Builds the tile server layer form on top of TileServerLayerDialog. onCreate registers this
 * companion in its own ComponentScope while the base creation runs, onCreateView keeps the base
 * view or inflates tile_server_layer, and onViewCreated tells the scope the view changed.
 * bindViews looks the widgets up through a ViewFinder, wires the apply button, model spinner and
 * name field, and then fills the form. onDestroyView drops the root view and all ten widgets that
 * bindViews sets.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.HashMap;
import java.util.Map;

import ru.com.fendania.zulumobile.R;

/**
 * Companion of TileServerLayerDialog: inflates tile_server_layer, binds the fields and their
 * listeners, then fills the form (populateFields).
 */
public final class TileServerLayerDialogImpl extends TileServerLayerDialog implements Bindable, ViewFinder, HostLifecycle {
    public View rootView;
    public final ComponentScope scope = new ComponentScope();
    /**
     * Instances are stored by class key: putInstance replaces any value already held under the
     * same key, and getInstance returns null for a key that was never put.
     */
    public final Map<Class<?>, Object> instances = new HashMap<>();

    @Override
    public <T> void putInstance(Class<T> key, T value) {
        instances.put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getInstance(Class<T> key) {
        // The cast is unchecked. putInstance ties each value's type to its key, so a value read
        // back under the same key has that type.
        return (T) instances.get(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Gives null whenever rootView is null, that is before onCreateView has run or after
        // onDestroyView.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps this dialog's scope in for the base onCreate and swaps the earlier one back
        // afterwards, so both the register call and the base creation run with this scope current.
        ComponentScope previous = ComponentScope.swap(scope);
        ComponentScope.register(this);
        super.onCreate(savedInstanceState);
        ComponentScope.swap(previous);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the base class wins. tile_server_layer is inflated only when the base
        // gives none, and it is not attached to container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tile_server_layer, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, so the base view setup is done before the scope is told of the new
        // view.
        scope.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view and every bound widget lets them be collected once the view is
        // destroyed, even though the fragment itself may live on.
        rootView = null;
        modelSpinner = null;
        nameField = null;
        latDirSpinner = null;
        latSpinner = null;
        lonDirSpinner = null;
        lonSpinner = null;
        tileSizeSpinner = null;
        projectionSpinner = null;
        urlField = null;
        applyButton = null;
    }

    @Override
    public void bindViews(ViewFinder finder) {
        modelSpinner = (Spinner) finder.internalFindViewById(R.id.layerModel);
        nameField = (EditText) finder.internalFindViewById(R.id.layerName);
        latDirSpinner = (Spinner) finder.internalFindViewById(R.id.latDirSpinner);
        latSpinner = (Spinner) finder.internalFindViewById(R.id.latSpinner);
        lonDirSpinner = (Spinner) finder.internalFindViewById(R.id.lonDirSpinner);
        lonSpinner = (Spinner) finder.internalFindViewById(R.id.lonSpinner);
        tileSizeSpinner = (Spinner) finder.internalFindViewById(R.id.projectionSpinner);
        projectionSpinner = (Spinner) finder.internalFindViewById(R.id.tileSizeSpinner);
        urlField = (EditText) finder.internalFindViewById(R.id.urlField);
        applyButton = finder.internalFindViewById(R.id.fabApply);
        // Each listener is attached only when its widget was found. The lat, lon, size and
        // projection spinners and the url field get no listener here.
        if (applyButton != null) {
            applyButton.setOnClickListener(v -> onApply());
        }
        if (modelSpinner != null) {
            modelSpinner.setOnItemSelectedListener(new SpinnerSelectionListener2(this));
        }
        if (nameField != null) {
            nameField.addTextChangedListener(new TextWatcherAdapter() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    onNameChanged();
                }
            });
        }
        // Runs last, after the listeners are attached, so any text populateFields puts into
        // nameField also reaches onNameChanged.
        populateFields();
    }
}
