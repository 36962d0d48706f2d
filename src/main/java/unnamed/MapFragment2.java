/*
 * A MapFragment subclass that adds view binding, a per-instance registry of objects keyed by
 * class, and a ComponentScope lifecycle tracker. None of the nine UI-update and search methods it
 * overrides does its work inline. Each posts a runnable, built from this fragment and the call's
 * arguments, through TokenizedMainHandler with an empty token and no delay. The static callSuper
 * methods lead to private super-bridges, which invoke the MapFragment implementations. onCreate
 * makes lifecycleTracker the current scope while dependencies and the superclass are created.
 * onCreateView keeps the root view that internalFindViewById searches, and onDestroyView clears
 * every bound view again.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.com.fendania.zulumobile.R;

public final class MapFragment2 extends MapFragment
        implements Bindable, ViewFinder, HostLifecycle {

    /**
     * Scope made current only for the creation steps in onCreate, and told of the new view in
     * onViewCreated.
     */
    public final ComponentScope lifecycleTracker = new ComponentScope();
    /**
     * Registry behind putInstance and getInstance; putting a second value for the same class
     * replaces the first.
     */
    public final Map<Class<?>, Object> providers = new HashMap<>();

    /**
     * Set in onCreateView and cleared in onDestroyView; while it is null, internalFindViewById
     * returns null for every id.
     */
    public View rootView;

    // Entry points for the posted runnables to reach the superclass implementations
    public static void callSuperUpdateTrackingButton(MapFragment2 fragment) {
        fragment.superUpdateTrackingButton();
    }

    public static void callSuperUpdateRulerText(MapFragment2 fragment, int length, int smallLen) {
        fragment.superUpdateRulerText(length, smallLen);
    }

    public static void callSuperUpdatePositionText(MapFragment2 fragment, Location location, boolean isTracking) {
        fragment.superUpdatePositionText(location, isTracking);
    }

    public static void callSuperUpdateLocationText(MapFragment2 fragment, Location location) {
        fragment.superUpdateLocationText(location);
    }

    public static void callSuperUpdateZLevel(MapFragment2 fragment, int layer) {
        fragment.superUpdateZLevel(layer);
    }

    public static void callSuperShowSearchDialog(MapFragment2 fragment, ZwsLayer layer, List filters, boolean online, String search) {
        fragment.superShowSearchDialog(layer, filters, online, search);
    }

    public static void callSuperRunSearchTemplate(MapFragment2 fragment, ZwsLayer layer, String templateName) {
        fragment.superRunSearchTemplate(layer, templateName);
    }

    public static void callSuperRunSearch(MapFragment2 fragment, LayerListener layer, String filterParams) {
        fragment.superRunSearch(layer, filterParams);
    }

    public static void callSuperUpdateSpeed(MapFragment2 fragment, int carSpeed) {
        fragment.superUpdateSpeed(carSpeed);
    }

    public static MapFragmentBuilder create() {
        return new MapFragmentBuilder();
    }

    private void initDependencies(Bundle savedState) {
        // The listener is registered before buttonAdapter is created, and both happen before
        // super.onCreate.
        ComponentScope.register(this);
        buttonAdapter = new ButtonAdapter(getActivity(), this);
    }

    @Override
    public void runSearch(LayerListener layer, String filterParams) {
        // Posted through TokenizedMainHandler with an empty tag and zero delay, like every other
        // update override here, instead of calling super inline.
        TokenizedMainHandler.postDelayedWithToken("", new CallbackRunnable(this, layer, filterParams), 0L);
    }

    @Override
    public void runSearchTemplate(ZwsLayer layer, String templateName) {
        TokenizedMainHandler.postDelayedWithToken("", new PostRunnable(this, layer, templateName), 0L);
    }

    @Override
    public void updateSpeed(int carSpeed) {
        TokenizedMainHandler.postDelayedWithToken("", new RunnableTask2(this, carSpeed), 0L);
    }

    @Override
    public void showSearchDialog(ZwsLayer layer, List<String> filters, boolean online, String search) {
        TokenizedMainHandler.postDelayedWithToken("", new DeferredInvoker(this, layer, filters, online, search), 0L);
    }

    @Override
    public void updateTrackingButton() {
        TokenizedMainHandler.postDelayedWithToken("", new TrackingButtonUpdater(this), 0L);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void updatePositionText(Location location, boolean isTracking) {
        // The location and tracking flag are captured in the posted LocationTask at call time; the
        // superclass sees those values only when the handler runs the task, not at the moment of
        // this call.
        TokenizedMainHandler.postDelayedWithToken("", new LocationTask(this, location, isTracking), 0L);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void updateLocationText(Location location) {
        TokenizedMainHandler.postDelayedWithToken("", new LocationTextUpdater(this, location), 0L);
    }

    @Override
    public void updateRulerText(int length, int smallLen) {
        // As with the other overrides, length and smallLen are copied into the runnable, so
        // several quick calls each reach the superclass, in posting order.
        TokenizedMainHandler.postDelayedWithToken("", new RulerTextUpdater(this, length, smallLen), 0L);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void updateZLevel(int layer) {
        TokenizedMainHandler.postDelayedWithToken("", new DeferredStatusTask(this, layer), 0L);
    }

    @Override
    public <T> void putInstance(Class<T> keyClass, T impl) {
        providers.put(keyClass, impl);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getInstance(Class<T> keyClass) {
        // The unchecked cast relies on putInstance pairing each value with its own class. An
        // unregistered key yields null.
        return (T) providers.get(keyClass);
    }

    @Override
    public void bindViews(ViewFinder host) {
        // Each lookup goes through the given host. When that host is this fragment, every field
        // stays null until onCreateView has set rootView.
        mapContainer = host.internalFindViewById(R.id.map_container);
        speedText = host.internalFindViewById(R.id.speed);
        toolbar = host.internalFindViewById(R.id.tool_toolbar);
        bottomBar = host.internalFindViewById(R.id.bottomBar);
        rulerText = host.internalFindViewById(R.id.rulerText);
        positionText = host.internalFindViewById(R.id.currentPosition);
        locationText = host.internalFindViewById(R.id.currentLocation);
        zLevelText = host.internalFindViewById(R.id.zLevel);
        modeFab = host.internalFindViewById(R.id.modeFAB);
        toolbarFab = host.internalFindViewById(R.id.toolbarFAB);
        buttonGrid = host.internalFindViewById(R.id.buttons);

        // The click forwarder is attached only when the layout actually contains the toolbar FAB.
        if (toolbarFab != null)
            toolbarFab.setOnClickListener(new ClickForwarder2(this));

        // setupMapUi runs last, after every view field has been looked up.
        setupMapUi();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // swap returns the scope that was current before; restoring it after super.onCreate keeps
        // lifecycleTracker current only while dependencies and the superclass are set up.
        final ComponentScope previous = ComponentScope.swap(lifecycleTracker);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        ComponentScope.swap(previous);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The superclass view is preferred; fragment_map is inflated, without attaching it to
        // parent, only when the superclass returns null.
        rootView = super.onCreateView(inflater, parent, savedInstanceState);
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_map, parent, false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing the root and every bound view after super.onDestroyView means later lookups and
        // field reads see null until a new view is created.
        rootView = null;
        mapContainer = null;
        speedText = null;
        toolbar = null;
        bottomBar = null;
        rulerText = null;
        positionText = null;
        locationText = null;
        zLevelText = null;
        modeFab = null;
        toolbarFab = null;
        buttonGrid = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tracker is notified only after the superclass has handled the new view.
        lifecycleTracker.notifyViewChanged(this);
    }

    /**
     * These bridges must call super explicitly: calling the public method would reach this class's
     * override, which would post another runnable and never reach the MapFragment implementation.
     */
    private void superUpdateTrackingButton() {
        super.updateTrackingButton();
    }

    private void superUpdateRulerText(int length, int smallLen) {
        super.updateRulerText(length, smallLen);
    }

    private void superUpdatePositionText(Location location, boolean isTracking) {
        super.updatePositionText(location, isTracking);
    }

    private void superUpdateLocationText(Location location) {
        super.updateLocationText(location);
    }

    private void superUpdateZLevel(int layer) {
        super.updateZLevel(layer);
    }

    private void superShowSearchDialog(ZwsLayer layer, List filters, boolean online, String search) {
        super.showSearchDialog(layer, filters, online, search);
    }

    private void superRunSearchTemplate(ZwsLayer layer, String templateName) {
        super.runSearchTemplate(layer, templateName);
    }

    private void superRunSearch(LayerListener layer, String filterParams) {
        super.runSearch(layer, filterParams);
    }

    private void superUpdateSpeed(int carSpeed) {
        super.updateSpeed(carSpeed);
    }
}
