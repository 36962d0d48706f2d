/*
 * Shows the about screen as a dialog fragment and ties it into a ComponentScope-based wiring
 * scheme. onCreate makes the fragment's own scope current while it registers itself and runs the
 * superclass's creation. onCreateView keeps the root view that internalFindViewById searches, and
 * onViewCreated tells the dispatcher the view has changed. bindViews takes any ViewFinder, looks
 * up the version TextView and refreshes its text. onDestroyView drops both view references.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ru.com.fendania.zulumobile.R;

public final class AboutFragment extends AboutDialogFragment implements Bindable, ViewFinder, HostLifecycle {
    public View rootView;
    public final ComponentScope dispatcher = new ComponentScope();
    /**
     * Instances keyed by class. putInstance replaces any earlier entry for the same key, and
     * getInstance returns null for a key that was never put.
     */
    public final Map<Class<?>, Object> dependencies = new HashMap();

    private void bindLifecycle(Bundle savedInstanceState) {
        ComponentScope.register(this);
    }

    @Override
    public <T> void putInstance(Class<T> key, T instance) {
        this.dependencies.put(key, instance);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        // rootView is null before onCreateView and after onDestroyView, so lookups then return
        // null instead of throwing.
        if (this.rootView == null) {
            return null;
        }
        return (T) this.rootView.findViewById(viewId);
    }

    public static ArgsFragmentFactory2 create() {
        return new ArgsFragmentFactory2();
    }

    @Override
    public <T> T getInstance(Class<T> key) {
        return (T) this.dependencies.get(key);
    }

    @Override
    public void bindViews(ViewFinder viewFinder) {
        this.versionView = (TextView) viewFinder.internalFindViewById(R.id.aboutVersion);
        updateVersionText();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // swap returns the scope it replaced, and that scope is put back after super.onCreate, so
        // the fragment's dispatcher is current only during registration and creation.
        ComponentScope oldScope = ComponentScope.swap(this.dispatcher);
        bindLifecycle(savedInstanceState);
        super.onCreate(savedInstanceState);
        ComponentScope.swap(oldScope);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the about layout when the superclass supplies no view.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.about, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        this.versionView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.dispatcher.notifyViewChanged(this);
    }
}
