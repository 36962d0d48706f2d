/*
 * Inflates the add-layer form and wires its views to the AddLayerDialog logic. onCreateView
 * supplies the root view, bindViews looks up the form's views inside it, attaches the three button
 * handlers and then hands over to onViewsBound. onDestroyView drops every view reference, so the
 * dialog's null checks skip them until the next binding. onCreate runs the superclass setup with
 * this fragment's own ComponentScope current.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ui.widget.ServerUrlLoginPassword;

/**
 * The companion of AddLayerDialog: it inflates zws_add_layer and binds the server form, the layer
 * and option buttons and the apply button.
 */
public final class AddLayerDialogFragment extends AddLayerDialog implements Bindable, ViewFinder, HostLifecycle {
    public final ComponentScope scope = new ComponentScope();
    public final Map<Class<?>, Object> instances = new HashMap<>();
    public View rootView;

    public static AddLayerDialogHost builder() {
        return new AddLayerDialogHost();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration and superclass creation run while this fragment's scope is current; the
        // previous scope is put back afterwards.
        ComponentScope previous = ComponentScope.swap(scope);
        ComponentScope.register(this);
        super.onCreate(savedInstanceState);
        ComponentScope.swap(previous);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass is kept; the zws_add_layer layout is inflated only when super
        // returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.zws_add_layer, container, false);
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
        // Cleared so the dialog's methods find null fields instead of views of a layout that no
        // longer exists.
        rootView = null;
        serverInfo = null;
        selectLayerButton = null;
        extraOptionsButton = null;
        selectedLayerCaption = null;
        applyButton = null;
    }

    @Override
    public void bindViews(ViewFinder finder) {
        serverInfo = (ServerUrlLoginPassword) finder.internalFindViewById(R.id.serverInfo);
        selectLayerButton = (Button) finder.internalFindViewById(R.id.selectLayer);
        extraOptionsButton = (Button) finder.internalFindViewById(R.id.extraOptions);
        selectedLayerCaption = (TextView) finder.internalFindViewById(R.id.selectedLayerCaption);
        applyButton = finder.internalFindViewById(R.id.fabApply);
        if (selectLayerButton != null) {
            selectLayerButton.setOnClickListener(v -> selectLayer());
        }
        if (extraOptionsButton != null) {
            extraOptionsButton.setOnClickListener(v -> editExtraOptions());
        }
        if (applyButton != null) {
            applyButton.setOnClickListener(v -> onApply());
        }
        // Runs last, so the arguments, the default server and refresh apply to views that are
        // already found and wired.
        onViewsBound();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no root, so every lookup yields
        // null rather than failing.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public <T> void putInstance(Class<T> key, T value) {
        // One instance per class; putting the same class again replaces the earlier value.
        instances.put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getInstance(Class<T> key) {
        return (T) instances.get(key);
    }
}
