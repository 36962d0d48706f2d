/*
 * Adds view binding and a per-class instance registry to SingleServerFragment2. onCreate makes its
 * own ComponentScope current while it registers itself and runs the parent's onCreate, then
 * restores the previous scope. onCreateView keeps the root view, inflating zws_single_server if
 * the parent returned none, and onViewCreated tells the binder the view changed. bindViews reads
 * views through a ViewFinder, and onDestroyView drops the stored view references.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import ru.com.fendania.zulumobile.ui.pb.iml.ActionProcessButton;
import ru.com.fendania.zulumobile.ui.widget.ServerUrlLoginPassword;

public final class SingleServerFragment extends SingleServerFragment2 implements Bindable, ViewFinder, HostLifecycle {
    public final ComponentScope binder = new ComponentScope();
    public final Map<Class<?>, Object> instances = new HashMap<>();

    public static ScreenFragmentFactory newBuilder() {
        return new ScreenFragmentFactory();
    }

    /**
     * savedInstanceState is unused; registration goes to whichever scope is current, which
     * onCreate has just set to binder.
     */
    private void inject(Bundle savedInstanceState) {
        ComponentScope.register(this);
    }

    public View rootView;

    /**
     * One instance is kept per class: a second put with the same key replaces the first, and
     * getInstance's unchecked cast relies on putInstance's typed signature.
     */
    @Override
    public <T> void putInstance(Class<T> key, T instance) {
        instances.put(key, instance);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when rootView is unset.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getInstance(Class<T> key) {
        return (T) instances.get(key);
    }

    @Override
    public void bindViews(ViewFinder view) {
        this.serverInfo = (ServerUrlLoginPassword) view.internalFindViewById(ru.com.fendania.zulumobile.R.id.serverInfo);
        this.loginButton = (ActionProcessButton) view.internalFindViewById(ru.com.fendania.zulumobile.R.id.checkLogin);
        View cancelButton = view.internalFindViewById(ru.com.fendania.zulumobile.R.id.ssCancel);
        // Views not found in the layout stay null and get no listener.
        if (this.loginButton != null) {
            this.loginButton.setOnClickListener(new LoginClickListener(this));
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new ActionClickListener(this));
        }
        bindListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ComponentScope oldScope = ComponentScope.swap(binder);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        ComponentScope.swap(oldScope);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(ru.com.fendania.zulumobile.R.layout.zws_single_server, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        this.serverInfo = null;
        this.loginButton = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until the view exists, so internalFindViewById can reach rootView.
        binder.notifyViewChanged(this);
    }
}
