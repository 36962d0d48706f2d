/*
 * Fragment for the sql_layer layout that also carries a per-class instance registry. onCreate
 * makes this fragment's injector the current ComponentScope while registering and running
 * super.onCreate, then restores the previous scope. onCreateView keeps the view returned by super,
 * or inflates the layout, in rootView. All view lookups go through rootView. onDestroyView drops
 * it and the bound views.
 */
package unnamed;

import android.os.Bundle;
import android.widget.EditText;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Fragment for the sql_layer layout. It binds the apply button, the layer name and file path
 * fields, and the choose-file button, all looked up through internalFindViewById against rootView.
 */
public final class LayerEditFragment extends SqlLayerFragment implements Bindable, ViewFinder, HostLifecycle {
	@Override
	public <T> void putInstance(Class<T> klass, T instance) {
		// One instance per class key; a later put for the same class replaces the earlier one.
		instances.put(klass, instance);
	}
	@Override
	public <T> T getInstance(Class<T> klass) {
		//noinspection unchecked
		return (T) instances.get(klass);
	}
	@Override
	public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		injector.notifyViewChanged(this);
	}
	public static DetailFragmentFactory create() {
		return new DetailFragmentFactory();
	}
	public final ComponentScope injector = new ComponentScope();
	public android.view.View rootView;
	public final java.util.Map<Class<?>, Object> instances = new java.util.HashMap<Class<?>, Object>();
	private void injectMembers(Bundle savedInstanceState) {
		ComponentScope.register(this);
	}
	@Override
	public void bindViews(ViewFinder finder) {
		android.widget.TextView layerNameView;
		applyButton = (FloatingActionButton)finder.internalFindViewById(ru.com.fendania.zulumobile.R.id.fabApply);
		layerNameEdit = (EditText)finder.internalFindViewById(ru.com.fendania.zulumobile.R.id.layerName);
		filePathEdit = (EditText)finder.internalFindViewById(ru.com.fendania.zulumobile.R.id.filePath);
		android.view.View btn;
		btn = finder.internalFindViewById(ru.com.fendania.zulumobile.R.id.chooseFileBtn);
		// Lookups return null when rootView is null or the id is absent, so each listener is
		// attached only when its view was found.
		if (applyButton != null) {
			applyButton.setOnClickListener(new ApplyClickListener(this));
		}
		if (btn != null) {
			btn.setOnClickListener(new ChooseFileClickListener(this));
		}
		// The layerName view is looked up again as a TextView to attach the text watcher.
		layerNameView = (android.widget.TextView)finder.internalFindViewById(ru.com.fendania.zulumobile.R.id.layerName);
		if (layerNameView != null) {
			layerNameView.addTextChangedListener(new LayerNameWatcher(this));
		}
		onViewsBound();
	}
	@Override
	public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		// Inflates only when super supplied no view. attachToRoot is false because the fragment's
		// container attaches the returned view.
		if (rootView == null) {
			rootView = inflater.inflate(ru.com.fendania.zulumobile.R.layout.sql_layer, container, false);
		}
		return rootView;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears references so they do not outlive the destroyed view hierarchy.
		rootView = null;
		applyButton = null;
		layerNameEdit = null;
		filePathEdit = null;
	}
	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		// swap returns the scope that was current before. That scope is swapped back in after
		// super.onCreate.
		ComponentScope __saved_scope = ComponentScope.swap(injector);
		injectMembers(savedInstanceState);
		super.onCreate(savedInstanceState);
		ComponentScope.swap(__saved_scope);
	}
	@Override
	public <T extends android.view.View> T internalFindViewById(int id) {
		// Returns null before onCreateView or after onDestroyView, since rootView is null then.
		return rootView == null ? null : (T) rootView.findViewById(id);
	}
}
