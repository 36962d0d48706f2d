/*
 * A search-results info dialog that finds its pager views itself and keeps a per-fragment instance
 * registry keyed by class. onCreate makes injector the current ComponentScope while registering
 * and running the base onCreate, then restores the previous scope. onCreateView keeps the root
 * view so internalFindViewById works. onViewCreated notifies the injector, and onDestroyView drops
 * every view reference.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

import ru.com.fendania.zulumobile.R;

public final class SearchResultsFragment2 extends RrInfoDialogFragment implements Bindable, ViewFinder, HostLifecycle {
    public View rootView;
    public final ComponentScope injector = new ComponentScope();
    public final Map<Class<?>, Object> instances = new HashMap<>();

    public static final ArgumentsFragmentBuilder newInstance() {
        return new ArgumentsFragmentBuilder();
    }

    private void injectMembers(Bundle state) {
        // Registers with the current scope, which onCreate has just set to injector.
        ComponentScope.register(this);
    }

    @Override
    public <T> void putInstance(Class<T> key, T instance) {
        instances.put(key, instance);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = rootView;
        // Returns null before onCreateView and after onDestroyView, while rootView is null.
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public <T> T getInstance(Class<T> token) {
        // The cast is unchecked. A class never passed to putInstance gives null.
        return (T) instances.get(token);
    }

    @Override
    public void bindViews(ViewFinder root) {
        resultsPager = (ViewPager) root.internalFindViewById(R.id.rr_search_results_pager);
        pagerTitleStrip = (PagerTabStrip) root.internalFindViewById(R.id.pager_title_strip);
        initPager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // swap returns the scope it replaces, which is restored after the base onCreate so the
        // previous scope is current again.
        ComponentScope prevScope = ComponentScope.swap(injector);
        injectMembers(savedInstanceState);
        super.onCreate(savedInstanceState);
        ComponentScope.swap(prevScope);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflated = super.onCreateView(inflater, container, savedInstanceState);
        if (inflated == null) {
            // Used only when the base creates no view. false leaves attaching to the container to
            // the fragment framework.
            inflated = inflater.inflate(R.layout.rr_info_dlg, container, false);
        }
        // Kept so that internalFindViewById can reach views during the view lifecycle.
        rootView = inflated;
        return inflated;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these keeps destroyed views from being reached or held until the next
        // onCreateView.
        rootView = null;
        resultsPager = null;
        pagerTitleStrip = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injector.notifyViewChanged(this);
    }
}
