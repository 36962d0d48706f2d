/*
 * Help screen fragment that runs field injection inside its own component scope. It inflates the
 * help layout when the parent class supplies no view. It then binds the web view and loads the
 * help page. It also keeps a per-class instance map for its presenter scope.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import ru.com.fendania.zulumobile.R;

public final class HelpFragment2 extends HelpFragment implements Bindable, ViewFinder, HostLifecycle {

    public final ComponentScope presenterScope = new ComponentScope();
    public View rootView;
    public final Map<Class<?>, Object> providers = new HashMap<>();

    public static HelpComponent newComponent() {
        return new HelpComponent();
    }

    private void injectFields(Bundle savedInstanceState) {
        ComponentScope.register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's scope is made current only while it is registered and super.onCreate
        // runs; the previous scope is restored afterwards.
        ComponentScope old = ComponentScope.swap(presenterScope);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        ComponentScope.swap(old);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references keeps the destroyed view from being retained. internalFindViewById
        // then returns null.
        rootView = null;
        webView = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null)
            rootView = inflater.inflate(R.layout.help, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super so that the scope sees a fully created view.
        presenterScope.notifyViewChanged(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(final int id) {
        return (T) (rootView == null ? null : rootView.findViewById(id));
    }

    @Override
    public <T> T getInstance(Class<T> cls) {
        // Unchecked cast: the map holds at most one instance per class, and putInstance replaces
        // any earlier one.
        return (T) providers.get(cls);
    }

    @Override
    public <T> void putInstance(Class<T> cls, T t) {
        providers.put(cls, t);
    }

    @Override
    public void bindViews(final ViewFinder view) {
        // The web view must be found before loadHelpPage runs.
        webView = view.internalFindViewById(R.id.helpWebView);
        loadHelpPage();
    }
}
