/*
 * Builds and wires the server layer's extra options screen. The base class may supply the view,
 * otherwise zws_server_extra_options is inflated. Once the view exists the fragment's scope is
 * told. bindViews then looks up the checkboxes, radio buttons, interval spinner, scroll view and
 * the three fetch buttons, hooks the apply and fetch clicks, and fills the controls from the
 * arguments. Every control reference is cleared when the view goes.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;

import java.util.HashMap;
import java.util.Map;

import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ui.pb.iml.ActionProcessButton;

/**
 * The companion of ServerExtraOptionsDialog: it inflates zws_server_extra_options, binds the
 * option controls and the apply and fetch buttons, then loads the arguments.
 */
public final class ServerExtraOptionsFragment extends ServerExtraOptionsDialog implements Bindable, ViewFinder, HostLifecycle {
    public final ComponentScope scope = new ComponentScope();
    /**
     * Objects stored by class, one value per class: a second put for the same class replaces the
     * first, and a class never put reads back as null.
     */
    public final Map<Class<?>, Object> instances = new HashMap<>();
    public View rootView;

    public static ExportDialogHost builder() {
        return new ExportDialogHost();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's scope is current only while it registers and the base onCreate runs; the
        // previous scope is restored afterwards.
        ComponentScope previous = ComponentScope.swap(scope);
        ComponentScope.register(this);
        super.onCreate(savedInstanceState);
        ComponentScope.swap(previous);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.zws_server_extra_options, container, false);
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
        // Drops each bound control with the view, so none outlives it and a later bind starts
        // fresh.
        drawCheck = null;
        showDirectionCheck = null;
        nameKeyRadio = null;
        userNameKeyRadio = null;
        updateIntervalSpinner = null;
        themesButton = null;
        labelsButton = null;
        invisButton = null;
        scrollView = null;
    }

    @Override
    public void bindViews(ViewFinder finder) {
        drawCheck = (CheckBox) finder.internalFindViewById(R.id.il_draw);
        showDirectionCheck = (CheckBox) finder.internalFindViewById(R.id.il_direction);
        nameKeyRadio = (RadioButton) finder.internalFindViewById(R.id.il_key_name);
        userNameKeyRadio = (RadioButton) finder.internalFindViewById(R.id.il_key_user_name);
        updateIntervalSpinner = (Spinner) finder.internalFindViewById(R.id.updateInterval);
        themesButton = (ActionProcessButton) finder.internalFindViewById(R.id.il_fetchThemes);
        labelsButton = (ActionProcessButton) finder.internalFindViewById(R.id.il_fetchLabels);
        invisButton = (ActionProcessButton) finder.internalFindViewById(R.id.il_fetchInvis);
        scrollView = (ScrollView) finder.internalFindViewById(R.id.scrollView);
        View apply = finder.internalFindViewById(R.id.fabApply);
        // Clicks are hooked only for views the layout has; a missing button is skipped rather than
        // failing.
        if (apply != null) {
            apply.setOnClickListener(v -> onApply());
        }
        if (invisButton != null) {
            invisButton.setOnClickListener(v -> fetchInvis());
        }
        if (themesButton != null) {
            themesButton.setOnClickListener(v -> fetchThemes());
        }
        if (labelsButton != null) {
            labelsButton.setOnClickListener(v -> fetchLabels());
        }
        // Runs last, so the arguments are loaded into controls that are already bound.
        loadArguments();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Null before the view is created and after it is destroyed.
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
