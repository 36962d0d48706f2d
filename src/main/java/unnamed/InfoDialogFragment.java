/*
 * Shows one map record in a fragment: its location, a query spinner, a mode spinner and a pager of
 * field pages that can be edited, copied, pasted and saved. The record is set by newInstance, or
 * restored from OBJECT_STORAGE after recreation; updateViews builds the pager adapter and spinners
 * from it, and onRecordUpdate swaps in reloaded data. Saving, type changes, selection fetches and
 * reloads go through TaskScheduler2, whose callbacks lead to saveAndRefresh or a layer reload.
 * While resumed, the fragment is registered with ListenerRegistry and TapPointOverlay is among the
 * map layers; onPause removes both.
 */
package unnamed;

import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.com.fendania.zulumobile.RecordValue;
import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.listeners.ListenerRegistry;
import ru.com.fendania.zulumobile.utils.RectD;
import ru.com.fendania.zulumobile.utils.json.JSONException;

@InjectLayout(resName = "zws_info_dlg")
public class InfoDialogFragment extends Fragment implements Named, ListenerRegistry.ApplyChangesRequestListener,
        ElementEditableInterface
{
    /**
     * Set after a successful type change, so the next onRecordUpdate opens a fresh fragment for
     * the reloaded record instead of refreshing this one.
     */
    public boolean reloadPending;
    public LayerQuery record;

    /**
     * The same instance is passed to loadRecord and is changed in place by setJson in updateViews
     * and onQueryChanged, never replaced.
     */
    public final FieldInfo selectedQuery = new FieldInfo(new JsonObject());
    /**
     * -1 when the record has no modes; otherwise the spinner's mode, which getSelectedModeIndex
     * compares with record.getModeNum().
     */
    public int selectedMode = -1;
    public ZwsInfoPagerAdapter pagerAdapter;

    @BindView(resName = "zws_search_results_pager") public ViewPager resultsPager;
    @BindView(resName = "pager_title_strip") public PagerTabStrip pagerTitleStrip;
    @BindView(resName = "location") public TextView locationText;
    @BindView(resName = "shareLocation") public Button shareLocationButton;
    @BindView(resName = "queries") public Spinner queriesSpinner;
    @BindView(resName = "modeNum") public Spinner modeSpinner;
    @BindView(resName = "infoMore") public Button infoMoreButton;

    /**
     * Unprojects the centre of the record's bounds. Returns null only when the bounds report empty
     * and their top and left are both 0; an empty box elsewhere still yields a location at its
     * centre.
     */
    private Location getLocation()
    {
        RectD bounds = new RectD();
        if (record != null) {
            record.addBounds(bounds);
        }

        if (bounds.isEmpty() && bounds.top == 0 && bounds.left == 0){
            return null;
        } else {
            Location loc = new Location("");
            GeoMath.unprojectToLocation(bounds.centerY(), bounds.centerX(), loc);
            return loc;
        }
    }

    public static Fragment newInstance(LayerQuery data)
    {
        // Builds a ZwsInfoFragment and sets record directly on it rather than in fragment
        // arguments, which is why onCreate must restore it from OBJECT_STORAGE after recreation.
        InfoDialogFragment fragment = new ZwsInfoFragment();
        fragment.record = data;
        return fragment;
    }

    /**
     * Static forwarders that let outside helpers reach the selected query, the record and the page
     * actions of a given fragment.
     */
    public static FieldInfo getSelectedQuery(InfoDialogFragment frag) {
        return frag.selectedQuery;
    }
    public static LayerQuery getRecord(InfoDialogFragment frag) {
        return frag.record;
    }

    public static void commitPage(InfoDialogFragment frag) {
        frag.commitPageValues();
    }
    public static void copyPageValues(InfoDialogFragment frag, boolean single) {
        frag.copyValues(single);
    }
    public static void pasteValues(InfoDialogFragment frag) {
        frag.pasteFromClipboard();
    }

    /**
     * sets up the map layers for the shown record and requests a redraw
     */
    public final void registerCore()
    {
        // onPause calls ensureLayerTypes again without TapPointOverlay, so the selection tool is
        // there only while resumed.
        MapController mc = ZuluMobileApp.MC;
        mc.ensureLayerTypes(TapPointOverlay.class,
                TrackOverlay.class, GeometryTool.class);
        mc.addTrackLayer(record);
        mc.requestRedraw();
    }

    public void loadRecord() {
        // refreshRecord is the callback and reloads the element from the layer when the scheduler
        // is done.
        TaskScheduler2.INSTANCE.addRecord(record.layer, record, selectedQuery, this::refreshRecord);
    }

    public void loadMapObjects() {
        // The result comes back through onObjectsLoaded with a success flag, the features and a
        // point.
        TaskScheduler2.INSTANCE.fetchSelection(record.layer,
                72, 72, this::onObjectsLoaded);
    }


    public void onObjectsLoaded(boolean isOK, List<Feature2> list, MapPoint mapPoint) {
        // Drops the result when the activity or this fragment's context is gone, since both are
        // needed for errors and the dialog.
        if (MainActivity.instance == null || getContext() == null) {
            return;
        }
        if (isOK) {
            // show list of map objects
            List<Feature2> encountered = new ArrayList<>(list);
            // matchesQuery goes to the adapter as a predicate; a count of 0 shows an error instead
            // of opening an empty chooser.
            ElementTypeAdapter adapter = new ElementTypeAdapter(encountered,
                    this::matchesQuery, true);
            if (adapter.getCount() == 0) {
                MainActivity.instance.showErrorByResId(R.string.data_loading_only_privitives_error);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setAdapter(adapter, (di, i) -> onQuerySelected(adapter, di, i));
                TokenizedMainHandler.post(builder::show);
            }
        } else {
            // error msg
            MainActivity.instance.showErrorByResId(R.string.data_loading_msg_error);
        }
    }

    /**
     * Acts only on the page shown in the pager: calls clearEditedValue on each field, tells the
     * current MapObjectListener whether props are still modified, then invalidates the list so its
     * rows redraw.
     */
    public final void commitPageValues() {
        MapFieldAdapter adapter = pagerAdapter.adapters.get(resultsPager.getCurrentItem());
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).clearEditedValue();
        }

        ((ListenerRegistry.MapObjectListener) ListenerRegistry.INSTANCE.listenerTypes.getListener())
                .propsChanged(adapter.props.isModified());
        adapter.notifyDataSetInvalidated();
    }

    /**
     * The message names the new type's drawCode and sysCode; changeType runs only if the user
     * confirms.
     */
    public final void confirmTypeChange(final TypeOption objType) {
        MainActivity.instance.showConfirm(getString(R.string.change_element_type_title),
                getString(R.string.change_element_type_msg,
                        objType.drawCode.toString(), objType.sysCode.toString()),
                () -> changeType(objType));
    }

    /**
     * Fills one map from the visible page and stores it under the clipboard key ZuluRecordValues,
     * which pasteFromClipboard checks; anyValues true copies every field, false only plain-type
     * ones.
     */
    public final void copyValues(boolean anyValues) {
        Map<String, String> map = new HashMap<>();
        MapFieldAdapter adapter = pagerAdapter.adapters.get(resultsPager.getCurrentItem());
        for (int i = 0; i < adapter.getCount(); i++) {
            FormField entry = adapter.getItem(i);
            if (anyValues || entry.isPlainType()) {
                entry.fillMap(map);
            }
        }
        ZuluMobileApp.clipboard.setKeyValue("ZuluRecordValues", map);
    }

    public String getRecordId() {
        // Empty when there is no record, so getName then gives "ID: ".
        return record == null ? "" : record.getId();
    }

    @OnCreated
    public void updateViews()
    {
        if (getActivity() == null) return;

        pagerAdapter = new ZwsInfoPagerAdapter(this);
        // Shows the tab strip only when there are two or more records to page between.
        pagerTitleStrip.setVisibility(StringUtils.count(record.records) > 1
                ? View.VISIBLE : View.GONE);

        Location loc = getLocation();
        if (loc == null) {
            locationText.setText(R.string.location_not_defined);
            shareLocationButton.setVisibility(View.GONE);
        } else {
            // Locale.UK keeps a dot as the decimal mark on any device locale, giving text like
            // 55.123456, 37.654321.
            locationText.setText(String.format(Locale.UK,"%.6f, %.6f", loc.getLatitude(), loc.getLongitude()));
            shareLocationButton.setVisibility(View.VISIBLE);
        }

        // Queries list
        if (StringUtils.count(record.queries) <= 1) {
            queriesSpinner.setVisibility(View.GONE);
        } else {
            queriesSpinner.setVisibility(View.VISIBLE);
            ArrayAdapter<FieldInfo> adapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_list_item_1, record.queries);
            queriesSpinner.setAdapter(adapter);

            // Preselects the query whose name equals the record's and copies it into the spinner
            // tag and selectedQuery, so onQueryChanged sees no change when the spinner reports
            // this selection.
            if (StringUtils.notEmpty(record.getQueryName())) {
                for (FieldInfo f : record.queries) {
                    if (record.getQueryName().equals(f.getName())) {
                        queriesSpinner.setSelection(record.queries.indexOf(f));
                        queriesSpinner.setTag(f);
                        selectedQuery.setJson(f.getJson());
                        break;
                    }
                }
            }
        }

        // Element modes
        if (StringUtils.hasItems(record.modes)) {
            modeSpinner.setVisibility(View.VISIBLE);
            final ElementModeAdapter adapter = new ElementModeAdapter(getActivity(), record);
            modeSpinner.setAdapter(adapter);
            // selectedMode starts at the record's own mode, so getSelectedModeIndex returns -1
            // until the user picks another mode.
            modeSpinner.setSelection(adapter.getPositionForId(record.getModeNum()));
            selectedMode = record.getModeNum();
            modeSpinner.setOnItemSelectedListener(
                    new SpinnerSelectionListener3(this, adapter));
        } else {
            modeSpinner.setVisibility(View.GONE);
            selectedMode = -1;
        }

        // The pager adapter is attached after the other views are set up, and paging restarts at
        // the first page.
        resultsPager.setAdapter(pagerAdapter);
        resultsPager.setCurrentItem(0);
    }

    /**
     * Reloads tiles over the record's bounds, and clears that layer's object cache and redraws
     * when an activity exists. It then resets the listener's modified flag and reloads the element
     * with false, where refreshRecord passes true.
     */
    public final void saveAndRefresh()
    {
        RectD oldBounds = new RectD();
        // Bounds are read before the element is reloaded, so the tiles refreshed are those under
        // the geometry being replaced.
        record.addBounds(oldBounds);

        record.layer.loadTiles(oldBounds);

        if (MainActivity.instance != null) {
            ObjectPools.forLayer(record.layer.getLayerId()).getCache().clear();
            ZuluMobileApp.MC.requestRedraw();
        }

        ((ListenerRegistry.MapObjectListener) ListenerRegistry.INSTANCE.listenerTypes.getListener())
                .propsChanged(false);
        record.layer.reloadElement(record.getId(), false);
    }

    public final void refreshRecord(boolean delayFinished) {
        record.layer.reloadElement(record.getId(), true);
    }

    public final void onSaved(boolean updated, String result) {
        // Only a reported update with a record still present leads to the refresh; other results
        // leave the page as it is.
        if (updated && record != null) {
            saveAndRefresh();
        }
    }

    /**
     * True for a feature with the record's graph type but a different type id: graph A with id 1
     * matches a feature A/2, but neither A/1 nor B/2.
     */
    public final boolean matchesQuery(Feature2 type) {
        return type != null && StringUtils.nonNull(record.getGraphType())
                .equals(type.graphType)
                && !StringUtils.nonNull(record.getTypeId())
                .equals(type.typeId);
    }

    public final void onQuerySelected(ElementTypeAdapter adapter, DialogInterface di, int i) {
        confirmTypeChange(adapter.getItem(i));
    }

    /**
     * reloadPending is set before saving, so the reload that follows opens a new fragment in
     * onRecordUpdate.
     */
    public final void onTypeChanged(boolean isOK, String message) {
        if (isOK) {
            reloadPending = true;
            saveAndRefresh();
        }
    }

    public final void changeType(TypeOption objType) {
        // The scheduler answers through onTypeChanged.
        TaskScheduler2.INSTANCE.updateLayerInfo(record.layer, record.getId(),
                objType.getCode(), objType.getKind(), this::onTypeChanged);
    }

    /**
     * Applies stored values only when the clipboard holds the ZuluRecordValues key and a value
     * that is a HashMap or a subclass of it; any other value is ignored without a message.
     */
    public final void pasteFromClipboard()
    {
        RecordValue clipboard = ZuluMobileApp.clipboard;
        if (clipboard.matchesKey("ZuluRecordValues")) {
            Map<String, String> map = new HashMap<>();
            Object saved = clipboard.getValue();
            //noinspection unchecked
            if (saved != null && map.getClass().isAssignableFrom(saved.getClass())) {
                //noinspection unchecked
                map.putAll((Map<? extends String, ? extends String>) saved);
                MapFieldAdapter adapter = pagerAdapter.adapters.get(resultsPager.getCurrentItem());
                for (int i = 0; i < adapter.getCount(); i++) {
                    // Each field of the visible page takes its own entries from the shared map;
                    // the listener then learns whether the props changed.
                    adapter.getItem(i).applyFromMap(map);
                }
                ((ListenerRegistry.MapObjectListener) ListenerRegistry.INSTANCE.listenerTypes.getListener())
                        .propsChanged(adapter.props.isModified());
                adapter.notifyDataSetInvalidated();
            }
        }
    }

    @OnSpinnerItemSelected(resName = "queries")
    public void onQueryChanged(boolean userGesture, FieldInfo f) {
        // The tag holds the last applied query, so repeated reports of the same selection,
        // including the one set in updateViews, do nothing.
        if (!f.equals(queriesSpinner.getTag())) {
            queriesSpinner.setTag(f);
            selectedQuery.setJson(f.getJson());
            // On a JSONException the reload is skipped, but the tag and selectedQuery already hold
            // the new choice.
            try {
                QuickSearchUtils.saveQuery(record.layer.getLayerId(), f);
                record.layer.reloadElement(record.getId(), false);
            } catch (JSONException ignored) {
            }
        }
    }

    @OnClick(resName = "shareLocation")
    public void onShareLocation() {
        Location loc = getLocation();
        if (loc != null) {
            // The record id, prefixed with "Sys: ", is passed as the label shown with the
            // location.
            MainActivity.instance.openMapExternally(loc,
                    "Sys: " + record.getId());
        }
    }

    @OnClick(resName = "infoMore")
    public void showInfoMenu() {
        // allFilled ends false if any key field has an empty display value; the loop does not stop
        // early.
        boolean allFilled = true;
        List<FormField> recordKeys = record.getKeyRecords(0);
        for (FormField item: recordKeys) {
            if (StringUtils.isEmpty(item.getDisplayValue())) {
                allFilled = false;
            }
        }

        PopupMenuHelper menu = PopupMenuHelper.create(R.menu.info_more, getContext(), infoMoreButton);
        // Adding a record is offered only when there are two or more key fields and all are
        // filled; changing the type only when OfflineModeHelper reports the layer as unavailable.
        menu.setItemVisible(R.id.info_add_record, recordKeys.size() > 1
                && allFilled);
        menu.setItemVisible(R.id.info_change_type, !OfflineModeHelper.isLayerAvailable(record.layer.getLayerId()));
        menu.setOnItemClickListener(new InfoMenuClickListener(this));
        menu.show();
    }

    /**
     * Checks the visible page before sending it. The first mandatory field whose value is empty
     * (the edited value if one is set, otherwise the stored one) shows an error, scrolls the list
     * to that row and stops the save. For example, stored "x" edited "" fails, stored "" with no
     * edit fails, and stored "" edited "y" passes. Otherwise updateObject sends the props and mode
     * index, and onSaved receives the answer.
     */
    @Override
    public void applyChanges()
    {
        if (record != null) {
            int modeNum = getSelectedModeIndex();
            ParamSet props = pagerAdapter.adapters.get(resultsPager.getCurrentItem()).props;
            // idx counts the entries checked so far and gives the list row to select.
            int idx = 0;
            for (FormField field : props.entries) {
                if (field.isMandatory()
                        && (field.getEditedValue() == null && StringUtils.isEmpty(
                                field.getValue()) || field.getEditedValue() != null
                                && StringUtils.isEmpty(field.getEditedValue())))
                {
                    MainActivity.instance.showErrorByResId(R.string.empty_mandatory_field);
                    ElementInfoView view = pagerAdapter.views.get(resultsPager.getCurrentItem());
                    if (view != null) {
                        view.fieldsList.setSelection(idx);
                    }
                    return;
                }
                idx++;
            }

            TaskScheduler2.INSTANCE.updateObject(record.layer, props, modeNum, this::onSaved);
        }
    }

    @Override
    public String getName() {
        return "ID: " + getRecordId();
    }

    /**
     * -1 means the mode is unchanged: the record has modes and the spinner still shows the current
     * one. With record mode 3, spinner 3 gives -1 and spinner 5 gives 5; without modes
     * selectedMode is already -1.
     */
    @Override
    public int getSelectedModeIndex() {
        return StringUtils.hasItems(record.modes)
                    && record.getModeNum() == this.selectedMode ? -1
                    : this.selectedMode;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on recreation: the JSON written by onSaveInstanceState under "element" becomes the
        // record again.
        if (savedInstanceState != null) {
            String js = ZuluMobileApp.OBJECT_STORAGE.getString("element");
            if (StringUtils.notEmpty(js)) {
                record = new LayerQuery(js);
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Mirrors onResume, so registry calls such as applyChanges stop reaching this fragment
        // while it is paused.
        ListenerRegistry.INSTANCE.listenerTypes.removeListener(this);
        ZuluMobileApp.MC.ensureLayerTypes(
                TrackOverlay.class, GeometryTool.class);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // registerCore adds the record's track layer again on each resume, before the listener is
        // registered.
        registerCore();
        ListenerRegistry.INSTANCE.listenerTypes.addListener(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        try {
            // The record goes to OBJECT_STORAGE, not the Bundle; on a JSONException nothing is
            // written, so the stored "element" keeps its earlier value.
            ZuluMobileApp.OBJECT_STORAGE.putString("element", record.toJson().toString());
        } catch (JSONException e) {
            // ignore
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * After a type change, opens a new fragment for the item and leaves this one unchanged.
     * Otherwise it replaces record: the same record count only refreshes the pages, while a
     * different count rebuilds every view, since the tab strip and pages depend on it. Continuous
     * updates jump to the last page; the map layers are then registered again and the
     * swipe-refresh animation is stopped.
     */
    @UiThread
    public void onRecordUpdate(LayerQuery item, boolean isContinuous) {
        if (reloadPending) {
            reloadPending = false;
            MainActivity.instance.showFloatingDialog(newInstance(item));
        } else {

            if (StringUtils.count(record.records) == StringUtils.count(item.records)) {
                record = item;
                pagerAdapter.refreshPages();
            } else {
                record = item;
                updateViews();
            }

            if (isContinuous) {
                resultsPager.setCurrentItem(pagerAdapter.getCount() - 1);
            }
            registerCore();

            ((ListenerRegistry.SwipeRefreshListener) ListenerRegistry.INSTANCE.listenerTypes.getListener())
                    .stopAnimation();
        }
    }
}
