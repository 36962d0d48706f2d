/*
 * Companion subclass that wires FloatingDialogFragment to its views. During onCreate its own
 * ComponentScope is current, so it and anything registering while the base onCreate runs join that
 * scope. The base view is kept if there is one; otherwise floating_dlg is inflated. Once the view
 * exists, onViewCreated has the scope call bindViews on each listener, with this fragment as the
 * finder. bindViews fills the four view fields and then restores the panel state.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import ru.com.fendania.zulumobile.R;

/**
 * Companion of FloatingDialogFragment: inflates floating_dlg, binds the panes, the panel and the
 * divider, then restores the panel state.
 */
public final class DefaultFloatingDialogFragment extends FloatingDialogFragment implements Bindable, ViewFinder, HostLifecycle {
    public View rootView;
    public final ComponentScope scope = new ComponentScope();
    /**
     * Per-class store behind putInstance/getInstance; the unchecked cast in getInstance holds only
     * because putInstance ties each value to its key's type.
     */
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
        // Returns null before onCreateView and after onDestroyView, so a lookup then binds nothing
        // rather than failing.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping before super.onCreate means registrations made during the base onCreate go to
        // this fragment's scope; swapping back afterwards keeps an enclosing scope intact.
        ComponentScope previous = ComponentScope.swap(scope);
        ComponentScope.register(this);
        super.onCreate(savedInstanceState);
        ComponentScope.swap(previous);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.floating_dlg, container, false);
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
        // Clearing the root and bound views lets the destroyed hierarchy be released; they are set
        // again on the next onViewCreated.
        rootView = null;
        firstPane = null;
        secondPane = null;
        panelContainer = null;
        dividerView = null;
    }

    @Override
    public void bindViews(ViewFinder finder) {
        firstPane = finder.internalFindViewById(R.id.firstPane);
        secondPane = finder.internalFindViewById(R.id.secondPane);
        panelContainer = finder.internalFindViewById(R.id.panelContainer);
        dividerView = finder.internalFindViewById(R.id.dividerView);
        // Runs after all four lookups so restoreState sees the bound panes, panel and divider.
        restoreState();
    }
}
