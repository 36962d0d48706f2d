/*
 * Builds the geocoder results view and ties it to the list. The base class may supply the view,
 * otherwise geo_info_dlg is inflated. Once the view exists the fragment's scope is told, and
 * bindViews binds the list and attaches the adapter. The view references are dropped when the view
 * is destroyed.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ru.com.fendania.zulumobile.R;

/**
 * The geocoder results fragment with its views bound: inflates geo_info_dlg, binds the list and
 * then sets the adapter on it.
 */
public final class SearchResultsDialogFragment extends SearchResultsFragment implements ViewFinder, HostLifecycle {
    public View rootView;
    public final ComponentScope injector = new ComponentScope();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void bindViews(ViewFinder root) {
        listView = (ListView) root.internalFindViewById(R.id.elementFields);
        // Runs after the list is set, since the adapter is attached to that list.
        bindAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own scope is current only while it registers and the base onCreate runs;
        // the scope that was current before is put back afterwards.
        ComponentScope previous = ComponentScope.swap(injector);
        ComponentScope.register(this);
        super.onCreate(savedInstanceState);
        ComponentScope.swap(previous);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.geo_info_dlg, container, false);
        }
        rootView = view;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injector.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        listView = null;
    }
}
