/*
 * Wires the WMS layer dialog to its layout across the fragment lifecycle. onCreate registers the
 * dialog in its own ComponentScope, onCreateView supplies the root view, and onViewCreated hands
 * the dialog to that scope with notifyViewChanged. bindViews resolves each widget through a
 * ViewFinder, attaches the click, selection and text listeners, and then calls setupViews.
 * onDestroyView drops the root and every bound widget again. The instances map is a per-dialog
 * store keyed by class.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.HashMap;
import java.util.Map;

import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ui.pb.iml.ActionProcessButton;
import ru.com.fendania.zulumobile.ui.widget.ServerUrlLoginPassword;

/**
 * Companion of WmsLayerDialog: inflates wms_layer, binds the server fields, the fetch and apply
 * buttons, the layer list, the name field and the feature-info format spinner, then sets the views
 * up (setupViews).
 */
public final class WmsLayerDialog_ extends WmsLayerDialog implements Bindable, ViewFinder, HostLifecycle {
    public View rootView;
    public final ComponentScope scope = new ComponentScope();
    public final Map<Class<?>, Object> instances = new HashMap<>();

    @Override
    public <T> void putInstance(Class<T> key, T value) {
        instances.put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getInstance(Class<T> key) {
        return (T) instances.get(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why bindViews checks
        // each widget for null before using it.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The dialog's own scope is current only while register and the superclass onCreate run;
        // the scope that was current before is put back afterwards.
        ComponentScope previous = ComponentScope.swap(scope);
        ComponentScope.register(this);
        super.onCreate(savedInstanceState);
        ComponentScope.swap(previous);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass is kept; only when it returns null is wms_layer inflated,
        // with attachToRoot false because the fragment adds the view to its container itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wms_layer, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scope.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every bound widget lets the old view tree be released while the
        // fragment object lives on; the next binding sets the fields again.
        rootView = null;
        serverInfo = null;
        fetchButton = null;
        layerList = null;
        layerNameField = null;
        featureInfoFormatSpinner = null;
        applyButton = null;
    }

    @Override
    public void bindViews(ViewFinder finder) {
        serverInfo = (ServerUrlLoginPassword) finder.internalFindViewById(R.id.serverInfo);
        fetchButton = (ActionProcessButton) finder.internalFindViewById(R.id.wms_fetch);
        layerList = (ListView) finder.internalFindViewById(R.id.layerList);
        layerNameField = (EditText) finder.internalFindViewById(R.id.layerName);
        featureInfoFormatSpinner = (Spinner) finder.internalFindViewById(R.id.featureInfoFormat);
        // There is no cast here, so the generic return type of internalFindViewById takes the
        // field's type.
        applyButton = finder.internalFindViewById(R.id.fabApply);
        // A listener is attached only when its view exists in the layout; setupViews runs last,
        // after every field is bound and every listener attached.
        if (applyButton != null) {
            applyButton.setOnClickListener(v -> onApplyClicked());
        }
        if (fetchButton != null) {
            fetchButton.setOnClickListener(v -> onFetchClicked());
        }
        if (featureInfoFormatSpinner != null) {
            featureInfoFormatSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        }
        if (layerNameField != null) {
            layerNameField.addTextChangedListener(new TextWatcherAdapter() {
                @Override
                public void afterTextChanged(Editable s) {
                    onLayerNameChanged();
                }
            });
        }
        setupViews();
    }
}
