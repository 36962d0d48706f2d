/*
 * Adapts the map contents screen to its base fragment. During onCreate it registers with a
 * component scope and builds the layer adapter. bindViews looks up the layers list and add-layer
 * button through any ViewFinder, then refreshes the layers. onCreateView keeps the root view so
 * internalFindViewById can search it, and onDestroyView clears that view and the bound views so
 * later lookups return null. A class-keyed map holds objects passed to putInstance, and
 * onViewCreated tells the scope the view has changed.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import ru.com.fendania.zulumobile.R;

public final class MapContentsFragment2 extends MapContentsFragment implements 
        Bindable, ViewFinder, HostLifecycle {
    public View contentView;
    
    public final ComponentScope scope = new ComponentScope();
    
    public static MapContentsFragmentBuilder newInstance() {
        return new MapContentsFragmentBuilder();
    }
    private void injectDependencies(Bundle savedInstanceState) {
        ComponentScope.register(this);

        layerAdapter = AdaptersKt.with(getActivity(), this);
    }
    
    public final Map<Class<?>, Object> providers = new HashMap<>();

    @Override
    public <T> void putInstance(Class<T> clazz, T object) {
        // A second put for the same class replaces the first. getInstance returns null for a class
        // that was never put.
        providers.put(clazz, object);
    }
    
    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView;
        if (view == null) return null;
        return view.findViewById(id);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getInstance(Class<T> clazz) {
        return (T) providers.get(clazz);
    }
    
    @Override
    public void bindViews(ViewFinder view) {
        layersView = view.internalFindViewById(R.id.mapLayers);

        addLayerButton = view.internalFindViewById(R.id.add_layer);
        // The layout may lack this button, so the listener is attached only when the button was
        // found.
        if (addLayerButton != null) {
            addLayerButton.setOnClickListener(new MapClickListener(this));
        }


        refreshLayers();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this fragment's scope current while injecting, then restore the previous one
        ComponentScope previousScope = ComponentScope.swap(scope);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        ComponentScope.swap(previousScope);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        // The base class may return no view. In that case the fragment_map_contents layout is
        // inflated without attaching it to the container.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_map_contents, container, false);
        }
        return contentView;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        
        layersView = null;
        addLayerButton = null;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scope.notifyViewChanged(this);
    }
}
