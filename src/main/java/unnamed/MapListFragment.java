/*
 * Fragment for the map list screen that adds its own dependency scope, instance registry and view
 * lookup on top of MapActivity. onCreate temporarily makes this fragment's ComponentScope current
 * while it registers itself, creates the context binding and runs the superclass setup.
 * onCreateView keeps the root view, and onViewCreated tells the scope the view changed. Views are
 * found through internalFindViewById on that root view and dropped in onDestroyView.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import ru.com.fendania.zulumobile.R;

public final class MapListFragment extends MapActivity implements Bindable, ViewFinder, HostLifecycle {
    public View rootView;
    public final ComponentScope injectionScope = new ComponentScope();
    /**
     * Per-instance registry keyed by class. putInstance replaces any earlier entry for the same
     * class, and getInstance returns null for a class never put.
     */
    public final Map<Class<?>, Object> providers = new HashMap<>();

    public static FragmentBuilder newInstance() {
        return new FragmentBuilder();
    }

    @Override
    public <T> void putInstance(Class<T> aRequiredClass, T anInstance) {
        this.providers.put(aRequiredClass, anInstance);
    }

    @Override
    public <T extends View> T internalFindViewById(int aResourceId) {
        // Returns null before onCreateView and after onDestroyView, when rootView is null, so
        // lookups must happen while the view exists.
        return this.rootView == null ? null : this.rootView.findViewById(aResourceId);
    }

    @Override
    public <T> T getInstance(Class<T> aRequiredClass) {
        //noinspection unchecked
        return (T)this.providers.get(aRequiredClass);
    }

    @Override
    public void bindViews(ViewFinder aViewHost) {
        mapsList = aViewHost.internalFindViewById(R.id.maps);
        addMapFAB = aViewHost.internalFindViewById(R.id.addMapFAB);
        overlayView = aViewHost.internalFindViewById(R.id.maps);

        // Runs only after the views are looked up, so the list refresh can use them.
        refreshList();
    }

    private void initDependencies(Bundle aSavedInstanceState) {
        ComponentScope.register(this);
        this.contextBinding = ContextBinding.createWithPayload(getActivity(), this);
    }

    @Override
    public void onCreate(Bundle aSavedInstanceState) {
        // The previous scope is saved so it can be restored after super.onCreate. Registration,
        // the context binding and the superclass setup all run with this fragment's scope swapped
        // in.
        ComponentScope theSavedScope = ComponentScope.swap(this.injectionScope);
        initDependencies(aSavedInstanceState);
        super.onCreate(aSavedInstanceState);
        ComponentScope.swap(theSavedScope);
    }

	@Override
	public View onCreateView(LayoutInflater aLayoutInflater, ViewGroup theParent, Bundle aSavedInstanceState) {
        this.rootView = super.onCreateView(aLayoutInflater, theParent, aSavedInstanceState);
		// The superclass view is used when there is one. Otherwise the map list layout is inflated
		// without attaching it, so the container adds it itself.
		if (this.rootView == null ) {
            this.rootView = aLayoutInflater.inflate(R.layout.fragment_map_list, theParent, false);
        }
        return this.rootView;
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references after the view is destroyed lets the old view hierarchy be
        // collected while the fragment instance lives on.
        this.rootView = null;
        mapsList = null;
        addMapFAB = null;
        overlayView = null;
    }

    @Override
    public void onViewCreated(View aView, Bundle aSavedInstanceState) {
        super.onViewCreated(aView, aSavedInstanceState);
        this.injectionScope.notifyViewChanged(this);
    }
}
