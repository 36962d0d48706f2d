/*
 * Info dialog fragment whose child views are found through a ViewFinder. onCreate makes its own
 * ComponentScope current while it registers itself and runs the superclass creation. onCreateView
 * keeps the superclass view or inflates zws_info_dlg, bindViews looks up the child views and
 * attaches listeners, and onDestroyView drops every view reference. Record updates are deferred
 * through TokenizedMainHandler, and a class-keyed map holds one object per type.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

import ru.com.fendania.zulumobile.R;

public final class ZwsInfoFragment extends InfoDialogFragment implements Bindable, ViewFinder, HostLifecycle {

    // Lets the deferred update task reach the superclass implementation.
    public static void callSuperOnRecordUpdate(ZwsInfoFragment fragment, LayerQuery selection, boolean isNew) {
        fragment.superOnRecordUpdate(selection, isNew);
    }

    public static InfoState createInfoState() {
        return new InfoState();
    }

    /**
     * Made current during onCreate and told in onViewCreated that the view has changed.
     */
    public final ComponentScope injector = new ComponentScope();

    /**
     * Ignores savedInstanceState and registers this fragment with ComponentScope while the
     * injector is the current scope.
     */
    private void injectMembers(Bundle savedInstanceState) {
        ComponentScope.register(this);
    }

    @Override
    public void onRecordUpdate(LayerQuery selection, boolean isNew) {
        // The superclass handling is not run here. It is handed to TokenizedMainHandler with an
        // empty token and a delay of 0, and reaches the superclass through callSuperOnRecordUpdate.
        TokenizedMainHandler.postDelayedWithToken("", new InfoUpdateTask(this, selection, isNew), 0L);
    }

    public View rootView;
    /**
     * Holds one object per class key; a second put for the same class replaces the first, and
     * getInstance returns null for a class never put.
     */
    public final Map<Class<?>, Object> instances = new HashMap<>();
    @Override
    public <T> void putInstance(Class<T> type, T instance) {
        instances.put(type, instance);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        // Null before onCreateView and after onDestroyView, because rootView is only set in
        // between.
        return rootView == null ? null : rootView.findViewById(viewId);
    }

    @Override
    public <T> T getInstance(Class<T> type) {
        return (T) instances.get(type);
    }

    @Override
    public void bindViews(ViewFinder dialog) {
        // Views come from the finder passed in, not from rootView, and any of them may be null, so
        // each listener is attached only when its view was found. updateViews runs after every
        // field has been assigned.
        resultsPager = (ViewPager) dialog.internalFindViewById(R.id.zws_search_results_pager);
        pagerTitleStrip = (PagerTabStrip) dialog.internalFindViewById(R.id.pager_title_strip);
        locationText = (TextView) dialog.internalFindViewById(R.id.location);
        shareLocationButton = (Button) dialog.internalFindViewById(R.id.shareLocation);
        queriesSpinner = (Spinner) dialog.internalFindViewById(R.id.queries);
        modeSpinner = (Spinner) dialog.internalFindViewById(R.id.modeNum);
        infoMoreButton = (Button) dialog.internalFindViewById(R.id.infoMore);
        if (shareLocationButton != null) {
            shareLocationButton.setOnClickListener(new ShareLocationListener(this));
        }
        if (infoMoreButton != null) {
            infoMoreButton.setOnClickListener(new InfoMoreListener(this));
        }
        if (queriesSpinner != null) {
            queriesSpinner.setOnItemSelectedListener(new SpinnerSelectionListener4(this));
        }
        updateViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // swap returns the scope it replaces, which is restored after super.onCreate so the
        // injector is current only for registration and superclass creation.
        ComponentScope previousScope = ComponentScope.swap(this.injector);
        this.injectMembers(savedInstanceState);
        super.onCreate(savedInstanceState);
        ComponentScope.swap(previousScope);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout is inflated with attachToRoot false only when the superclass supplies no
        // view.
        this.rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.zws_info_dlg, viewGroup, false);
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping every view reference lets the destroyed hierarchy be collected; internalFindViewById
        // then returns null.
        this.rootView = null;
        this.resultsPager = null;
        this.pagerTitleStrip = null;
        this.locationText = null;
        this.shareLocationButton = null;
        this.queriesSpinner = null;
        this.modeSpinner = null;
        this.infoMoreButton = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The injector is notified only after the superclass has handled the new view.
        this.injector.notifyViewChanged(this);
    }

    private void superOnRecordUpdate(LayerQuery selection, boolean isNew) {
        // Private bridge so the static callSuperOnRecordUpdate can reach the superclass method
        // that onRecordUpdate skips.
        super.onRecordUpdate(selection, isNew);
    }

}
