/*
 * onCreate runs the superclass setup with this fragment's own ComponentScope swapped in and this
 * fragment registered with it. Afterwards it puts back whatever scope was current before.
 * onViewCreated tells the scope the view changed. bindViews reads the add button and the list
 * container through the given finder, then calls refreshLayers. internalFindViewById searches
 * rootView, which exists only between onCreateView and onDestroyView.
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
 * Companion of MapResourcesFragment (the layer library): inflates fragment_map_resources, binds
 * the add button and the lists' container, then fills the lists.
 */
public final class MapLayersFragment extends MapResourcesFragment implements Bindable, ViewFinder, HostLifecycle {
    public View rootView;
    public final ComponentScope scope = new ComponentScope();
    /**
     * Holds one object per class key. Putting a second value under the same class replaces the
     * first.
     */
    public final Map<Class<?>, Object> instances = new HashMap<>();

    @Override
    public <T> void putInstance(Class<T> key, T value) {
        instances.put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getInstance(Class<T> key) {
        // Returns null when nothing was put under the key. The cast is unchecked.
        return (T) instances.get(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after it is destroyed.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // swap returns the scope that was current, so the same scope can be restored after the
        // superclass setup.
        ComponentScope previous = ComponentScope.swap(scope);
        ComponentScope.register(this);
        super.onCreate(savedInstanceState);
        ComponentScope.swap(previous);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_map_resources, container, false);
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
        // rootView is cleared with the bound views, so later lookups return null.
        super.onDestroyView();
        rootView = null;
        addLayerFab = null;
        allLayersView = null;
    }

    @Override
    public void bindViews(ViewFinder finder) {
        addLayerFab = finder.internalFindViewById(R.id.addLayerFAB);
        allLayersView = finder.internalFindViewById(R.id.allLayersView);
        // refreshLayers runs only after both fields have been set.
        refreshLayers();
    }
}
