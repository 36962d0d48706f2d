/*
 * Builds and wires the server layer picker. Before the base onCreate it creates the list adapter.
 * The view comes from the base class or from zws_server_select_layer. bindViews then binds the
 * expandable list and the apply click and runs the setup, and the list reference is cleared with
 * the view.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import java.util.HashMap;
import java.util.Map;

/**
 * The companion of ServerLayerSelectDialog: it builds the layer list adapter, inflates
 * zws_server_select_layer, binds the list and the apply button, then runs the dialog's setup.
 */
public final class ServerLayerSelectFragment extends ServerLayerSelectDialog implements Bindable, ViewFinder, HostLifecycle {
    public final ComponentScope scope = new ComponentScope();
    /**
     * Objects stored by class, one per class; a class never put reads back as null.
     */
    public final Map<Class<?>, Object> instances = new HashMap<>();
    public View rootView;

    private void injectMembers(Bundle savedInstanceState) {
        ComponentScope.register(this);
        // The adapter is created and given the activity as its context before the base onCreate
        // runs, so it is already set when that code runs.
        ServerListAdapter listAdapter = new ServerListAdapter();
        listAdapter.context = getActivity();
        this.adapter = listAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The scope is swapped in for the member setup and the base onCreate, then the previous
        // one is restored.
        ComponentScope previous = ComponentScope.swap(scope);
        injectMembers(savedInstanceState);
        super.onCreate(savedInstanceState);
        ComponentScope.swap(previous);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(ru.com.fendania.zulumobile.R.layout.zws_server_select_layer, container, false);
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
        rootView = null;
        layerList = null;
    }

    @Override
    public void bindViews(ViewFinder finder) {
        this.layerList = (ExpandableListView) finder.internalFindViewById(ru.com.fendania.zulumobile.R.id.layerList);
        View apply = finder.internalFindViewById(ru.com.fendania.zulumobile.R.id.fabApply);
        if (apply != null) {
            apply.setOnClickListener(v -> onApplyClicked());
        }
        // Runs after the list and the apply button are bound, so the setup works on bound views.
        setupViews();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public <T> void putInstance(Class<T> key, T value) {
        instances.put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getInstance(Class<T> key) {
        return (T) instances.get(key);
    }
}
