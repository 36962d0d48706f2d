/*
 * Builds and drives one row of the map contents layer list: it shows a layer's name, icon,
 * visibility checkbox and a context menu, and runs every action that menu offers. bind must run
 * first, because it stores the layer, its list position, the list adapter and the edit flag; most
 * methods read these fields and push changes back through the adapter. Server work for ZWS layers
 * runs as chains of TaskScheduler2 callbacks, and each step calls the next one. Dialogs are posted
 * through TokenizedMainHandler or shown directly, and their OK actions save to layer data, the
 * layer description or OfflineModeHelper, then refresh the list.
 */
package ru.com.fendania.zulumobile.fragments.map.contents;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.activeandroid.Model;

import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.Screen;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.core.MapLayerData;
import ru.com.fendania.zulumobile.ui.preference.ZWSTimeFilterPreference;
import ru.com.fendania.zulumobile.ui.widget.swipebtn.SwipeButton;
import ru.com.fendania.zulumobile.utils.RectD;

import unnamed.AppPreferences2;
import unnamed.BindView;
import unnamed.ChoiceListener;
import unnamed.ExtraTileLayer;
import unnamed.JsonArray;
import unnamed.LayerListAdapter;
import unnamed.LayerListener;
import unnamed.LayerPrefKeys;
import unnamed.LayerSource;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.MapLayer2;
import unnamed.MapPoint;
import unnamed.OfflineArea;
import unnamed.OfflineModeHelper;
import unnamed.OnClick;
import unnamed.OptionsAdapter;
import unnamed.OptionsAdapterBuilder;
import unnamed.PoiLayer;
import unnamed.PopupMenuHelper;
import unnamed.ResourceBinding2;
import unnamed.ServerConfig;
import unnamed.ServerExtraOptionsDialog;
import unnamed.FetchResult;
import unnamed.SpinnerDialog;
import unnamed.StringUtils;
import unnamed.TaskScheduler2;
import unnamed.ThemeSet;
import unnamed.TokenizedMainHandler;
import unnamed.MapSettings;
import unnamed.TrackingMode;
import unnamed.TypeRegistry;
import unnamed.UpdateInterval;
import unnamed.ZwsLayer;

import org.androidannotations.annotations.SystemService;

/**
 * Layer view.
 *
 */
@ResourceBinding2(resName = "map_contents_layer_item")
public class MapContentLayerView extends RelativeLayout implements LayerPrefKeys, ChoiceListener {

    /**
     * Shared by every row; in this class it is used only for debug output when offline areas load.
     */
    public static final Logger2 logger = LoggerFactory.getInstance().getLogger("MapContentLayerView", true);

    @BindView(resName = "map_contents_layer_name")
    public TextView nameView;
    @BindView(resName = "map_contents_layer_icon")
    public ImageView icon;
    @BindView(resName = "map_contents_active")
    public CheckBox visibleCheck;
    @BindView(resName = "map_context")
    public Button contextButton;

    /**
     * Used to inflate the dialog layouts for visibility levels and server options.
     */
    @SystemService
    public LayoutInflater inflater;

    /**
     * Owner list of this row; visibility, selection, removal and refreshes all go through it.
     */
    public LayerListAdapter<? extends MapLayer2> layerAdapter;
    /**
     * Index of this row in layerAdapter; removeItem, clearLayerData and zoomToLayerBounds look the
     * layer up by it.
     */
    public int position;
    /**
     * Layer shown by this row, set by bind; methods that read it assume bind has already run.
     */
    public MapLayer2 layer;
    /**
     * When false, the edit item is hidden, and the delete item is hidden too unless the layer is a
     * PoiLayer.
     */
    public boolean editable;

    public MapContentLayerView(Context context) {
        super(context);
    }

    /**
     * Fills the row from the layer and keeps the arguments for later clicks and menu actions; a
     * recycled row must be bound again so that position and layer match the adapter.
     */
    public void bind(@NonNull MapLayer2 layer, int position, LayerListAdapter<? extends MapLayer2> layerAdapter, boolean editable) {
        this.layerAdapter = layerAdapter;
        this.position = position;
        this.layer = layer;
        this.editable = editable;
        nameView.setText(StringUtils.toDisplayName(layer.getName()));

        icon.setImageResource(layer.getIcon());
        visibleCheck.setChecked(layer.isVisible());

        // The adapter's selected layer gets its name drawn in the theme's dark primary color;
        // every other row is black.
        nameView.setTextColor(layerAdapter.isSelected(layer) ? getContext().getResources().getColor(R.color.colorPrimaryDark) : Color.BLACK);

        // Locked layers cannot have their visibility changed, but an ExtraTileLayer keeps the
        // checkbox enabled even when it is locked.
        visibleCheck.setEnabled(!layer.isLocked() || layer instanceof ExtraTileLayer);
        // This is the same check that showLayerMenu treats as offline mode, so a red tint marks a
        // layer whose menu offers the offline actions.
        if (OfflineModeHelper.isLayerAvailable(layer.getLayerId())) {
            icon.setColorFilter(Color.RED);
        } else {
            icon.clearColorFilter();
        }
    }

    @OnClick(resName = "map_contents_active")
    public void onActiveToggled() {
        // The checkbox has already flipped when the click arrives, so its new state is the
        // visibility the adapter stores for this position.
        layerAdapter.setLayerVisible(position, visibleCheck.isChecked());
    }

    /**
     * Static accessor; returns the layer from the last bind, or null if bind has not run.
     */
    public static MapLayer2 getCurrentLayer(MapContentLayerView view) {
        return view.layer;
    }

    /**
     * Static forwarders so that code outside the instance can start the invisible, label or theme
     * option flows for a given row.
     */
    public static void accessLoadInvisOptions(MapContentLayerView view) {
        view.loadInvisOptions();
    }

    public static void accessLoadLabelOptions(MapContentLayerView view) {
        view.loadLabelOptions();
    }

    public static void accessLoadThemeOptions(MapContentLayerView view) {
        view.loadThemeOptions();
    }

    /**
     * Toggles selection rather than visibility: a click on the icon selects the layer, and a
     * second click clears the selection by passing null.
     */
    @OnClick(resName = "map_contents_layer_icon")
    public void toggleLayerVisibility() {
        // Hidden layers and layers that are not LayerListener instances cannot be selected, so the
        // click is ignored for them.
        if (!layer.isVisible()) return;

        if (!(layer instanceof LayerListener)) return;

        layerAdapter.setSelected(layerAdapter.isSelected(layer) ? null : layer);
    }


    /**
     * Null-tolerant; the confirmation and the cache drop itself are left to the map controller.
     */
    public void clearLayerCache(LayerDescription ld) {
        if (ld == null) return;

        ZuluMobileApp.MC.confirmDropCache(ld);
    }

    /**
     * Switches the map to the current layer list and animates to the layer's extent, then goes to
     * the map screen; if no map exists yet, the thrown exception is caught and nothing happens.
     */
    public void zoomToLayerBounds() {
        try {
            MapController mc = ZuluMobileApp.MC;
            // The map is given the adapter's whole layer list first, so the extent is read with
            // the same layer set the map shows.
            mc.requireMap().setLayers(layerAdapter.getLayers(), true);

            // This local reads the layer at the stored position and shadows the field.
            MapLayer2 layer = layerAdapter.getItem(position);
            RectD extent = layer.getExtent(true);

            // Extents of 1 or more in either width or height take the else branch and only show
            // the bounds-not-defined message.
            if (extent.width() < 1 || extent.height() < 1) {
                // The scale fits the larger side with 10% margin: a 0.5 by 0.2 extent gives 1 /
                // max(0.55, 0.22), about 1.82.
                double scale = 1 / Math.max(1.1 * extent.width(), 1.1 * extent.height());
                // With snapZoom, the scale drops to the nearest power of two at or below it and is
                // then rounded: 1.82 gives log2 of about 0.86, floor 0, 2^0 = 1, so the scale is
                // 1.
                if (MapSettings.getInstance().snapZoom) {
                    scale = Math.pow(2, Math.floor(Math.log(scale) / Math.log(2)));
                    scale = Math.round(scale);
                }
                // Tracking is turned off before the animation, so the map can move to the extent
                // center.
                MapSettings.setTrackingMode(TrackingMode.NoTracking);
                mc.animateTo(extent.centerX(), extent.centerY(), scale, 999, true);
                MainActivity.instance.navigateTo("mainmapfragment", Screen.MAP);
            } else {
                MainActivity.instance.showInfoSnackbarRes(R.string.layer_bounds_not_defined);
            }
        } catch (MapController.MapNotInstantiatedException e) {
        }
    }

    /**
     * Opens the controller's layer editor only when a stored description exists for the layer id.
     */
    public void showLayerEditor() {
        LayerDescription ld = LayerDescription.getById(layer.getLayerId());
        if (ld == null) return; // absent layer

        ZuluMobileApp.MC.editLayer(ld);
    }

    /**
     * Asks for confirmation with the layer's displayed name in the title; removeItem runs only if
     * the user confirms.
     */
    public void confirmDeleteLayer() {
        MainActivity.instance.showConfirm(getResources().getString(R.string.delete_layer_title, nameView.getText().toString()),
                getResources().getString(R.string.delete_layer_message),
                this::removeItem);
    }

    /**
     * Removes by the stored position, so the row must still be bound to the current index.
     */
    private void removeItem() {
        if (layerAdapter != null) layerAdapter.removeLayer(position);
    }

    public void confirmClearLayerData() {
        MainActivity.instance.showConfirm(getResources().getString(R.string.clear_layer_data_title, nameView.getText().toString()),
                getResources().getString(R.string.clear_layer_data_message),
                this::clearLayerData);
    }

    /**
     * Deletes the persisted layer data record found for the layer at this row's position; when
     * there is no layer or no record, nothing is deleted.
     */
    public final void clearLayerData() {
        MapLayer2 mapLayer = layerAdapter.getItem(position);
        if (mapLayer != null) {
            Model ld = ZuluMobileApp.MC.findLayerData(mapLayer.getLayerId());
            if (ld != null) ld.delete();
        }
    }

    /**
     * Builds the context menu; each item's visibility depends on the layer type, the lock and edit
     * flags, and whether the layer is in offline mode.
     */
    @OnClick(resName = "map_context")
    public void showLayerMenu() {
        // ExtraTileLayer rows get the separate tracking menu instead of the layer menu.
        if (layer instanceof ExtraTileLayer) {
            showTrackingMenu();
            return;
        }
        LayerDescription ld = LayerDescription.getById(layer.getLayerId());
        // Without a stored description no menu is shown, because most items below depend on its
        // flags.
        if (ld == null) return;

        // ZWS items come in pairs that split on this flag: theme, label, invisible, update
        // interval and switch-to-offline appear online, while switch-to-online, download, upload
        // and export appear offline.
        boolean offline = OfflineModeHelper.isLayerAvailable(layer.getLayerId());
        PopupMenuHelper popupMenu = PopupMenuHelper.create(R.menu.map_layer_more, getContext(), contextButton);
        popupMenu.setItemVisible(R.id.map_contents_set_info, (layer instanceof LayerListener) && layer.isVisible());
        // && binds tighter than ||, so a PoiLayer always gets the delete item; other layers need
        // to be editable and unlocked.
        popupMenu.setItemVisible(R.id.map_contents_delete_layer, editable && !layer.isLocked() || layer instanceof PoiLayer);
        // The clear-data item appears only when a layer data record already exists for this layer.
        popupMenu.setItemVisible(R.id.map_contents_clear_layer_data, ZuluMobileApp.MC.findLayerData(layer.getLayerId()) != null);
        popupMenu.setItemVisible(R.id.map_contents_edit_layer, editable && !layer.isLocked());
        popupMenu.setItemVisible(R.id.map_contents_clear_cache, ld.isCacheable());
        popupMenu.setItemVisible(R.id.map_min_max_levels, ld.isTile());
        popupMenu.setItemVisible(R.id.map_layer_themes, ld.isZWS() && !offline);
        popupMenu.setItemVisible(R.id.map_layer_labels, ld.isZWS() && !offline);
        popupMenu.setItemVisible(R.id.map_layer_invis, ld.isZWS() && !offline);
        popupMenu.setItemVisible(R.id.map_contents_opacity, ld.isTile());
        popupMenu.setItemVisible(R.id.map_contents_update_interval, ld.isZWS() && !offline);
        popupMenu.setItemVisible(R.id.map_contents_switch_to_offline, ld.isZWS() && !offline);
        popupMenu.setItemVisible(R.id.map_contents_switch_to_online, ld.isZWS() && offline);
        popupMenu.setItemVisible(R.id.map_contents_offline_download, ld.isZWS() && offline);
        popupMenu.setItemVisible(R.id.map_contents_offline_upload, ld.isZWS() && offline);
        popupMenu.setItemVisible(R.id.map_contents_offline_export, ld.isZWS() && offline);
        // The click listener gets this row so that it can call back into the action methods here.
        popupMenu.setOnItemClickListener(new LayerMenuClickListener(this, null));
        popupMenu.show();
    }

    /**
     * The tracking menu opens only when AppPreferences2 holds a layer description; otherwise the
     * click does nothing.
     */
    public final void showTrackingMenu() {
        if (AppPreferences2.getLayerDescription() == null) return;

        PopupMenuHelper popupMenu = PopupMenuHelper.create(R.menu.map_zws_tracking_layer_more, getContext(), contextButton);
        popupMenu.setOnItemClickListener(new LayerQuickMenuListener(this, null));
        popupMenu.show();
    }

    /**
     * Shows two pickers limited to levels 0 through 26, starting from the stored values or 0 and
     * 26 when none are stored; OK saves them.
     */
    public void showMinMaxLevelsDialog() {
        MapLayerData mapLayerData = ZuluMobileApp.MC.getOrCreateLayerData(layer.getLayerId());
        // getOrCreateLayerData means opening the dialog can create an empty data record for the
        // layer.
        int minShowLevel = mapLayerData.optInt("minShowLevel", 0);
        int maxShowLevel = mapLayerData.optInt("maxShowLevel", 26);

        View dlgView = inflater.inflate(R.layout.map_contents_set_min_max_levels, null);
        NumberPicker minPicker = (NumberPicker) dlgView.findViewById(R.id.minPicker);
        NumberPicker maxPicker = (NumberPicker) dlgView.findViewById(R.id.maxPicker);

        minPicker.setMinValue(0);
        minPicker.setMaxValue(26);
        minPicker.setValue(minShowLevel);
        maxPicker.setMinValue(0);
        maxPicker.setMaxValue(26);
        maxPicker.setValue(maxShowLevel);

        // The lambda reads the pickers when the user confirms, so the values saved are the final
        // picker positions.
        MainActivity.instance.showConfirmDialogRes(R.string.visibility_levels, 0, dlgView, () -> {
            saveMinMaxLevels(minPicker, maxPicker);
        });
    }

    /**
     * Writes both levels into the layer data and refreshes the list so that rows redraw from the
     * new values.
     */
    public final void saveMinMaxLevels(NumberPicker minPicker, NumberPicker maxPicker) {
        MapLayerData mapLayerData = ZuluMobileApp.MC.getOrCreateLayerData(layer.getLayerId());
        mapLayerData.put("minShowLevel", minPicker.getValue());
        mapLayerData.put("maxShowLevel", maxPicker.getValue());
        layerAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike the icon click, this always selects and never clears; the same visible and
     * LayerListener checks apply.
     */
    public void selectLayer() {
        if (!layer.isVisible()) return;

        if (!(layer instanceof LayerListener)) return;

        layerAdapter.setSelected(layer);
    }

    // ----- ZWS layer methods

    public void syncLayerFromServer() {
        // Starts the offline setup chain: capabilities, then offline templates, then a template
        // choice, then saving the config. Each step runs in the callback of the one before.
        LayerDescription ld = LayerDescription.getById(layer.getLayerId());
        if (ld == null) return;

        if (!ld.isZWS()) return;

        // A fresh ZwsLayer is built from the stored description, so the server calls work on that
        // instance and not on this.layer.
        ZwsLayer zwsLayer = (ZwsLayer) ld.createMapLayer();
        if (zwsLayer == null) return;
        // The lambda passes along every capability result, so the created-layer, guide, help and
        // wizard values reach the final save unchanged.
        TaskScheduler2.INSTANCE.fetchCapabilities(zwsLayer, (result, fault, createdLayer, userGuide, userHelp, wizards) -> onZwsDownloadResult(zwsLayer, result, fault, createdLayer, userGuide, userHelp, wizards));
    }

    /**
     * A failed capabilities fetch stops the chain silently; the fault point is not used.
     */
    public final void onZwsDownloadResult(ZwsLayer layer, boolean result, MapPoint fault, boolean createdLayer, boolean userGuide, boolean userHelp, String wizards) {
        if (!result) return;

        // On success the templates are requested, and the capability values are captured in this
        // lambda for later.
        TaskScheduler2.INSTANCE.fetchOfflineTemplates(layer, (result2, templatesFault, templates) -> onTemplatesFetched(layer, createdLayer, userGuide, userHelp, wizards, result2, templatesFault, templates));
    }

    /**
     * Does not check the fetch result; a failed or empty fetch ends up in the dialog's
     * no-templates error.
     */
    public final void onTemplatesFetched(ZwsLayer layer, boolean createdLayer, boolean userGuide, boolean userHelp, String wizards, boolean result, MapPoint fault, List<TypeRegistry> templates) {
        showOfflineTemplatesDialog(layer, templates, createdLayer, userGuide, userHelp, wizards);
    }

    /**
     * A null layer or an empty template list shows an error; exactly one template is applied
     * without asking; two or more open a chooser listing the templates' user names.
     */
    public void showOfflineTemplatesDialog(ZwsLayer layer, List<TypeRegistry> userTemplates, boolean createdLayer, boolean userGuide, boolean userHelp, String wizards) {
        if (layer == null || StringUtils.isEmpty(userTemplates)) {
            MainActivity.instance.showErrorByResId(R.string.no_offline_templates);
            return;
        }

        if (userTemplates.size() == 1) {
            applyOfflineTemplate(layer, userTemplates.get(0), createdLayer, userGuide, userHelp, wizards);
            return;
        }

        final String[] templateNames = new String[userTemplates.size()];
        for (int i = 0; i < userTemplates.size(); i++) {
            templateNames[i] = userTemplates.get(i).getUserName();
        }

        AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.instance);
        adb.setTitle(MainActivity.instance.getString(R.string.zws_offline_templates_title));
        // The index the user tapped selects the template from the same list the names came from,
        // in the same order.
        adb.setItems(templateNames, (dialog, which) -> {
            onOfflineTemplateChosen(layer, userTemplates, createdLayer, userGuide, userHelp, wizards, dialog, which);
        });

        // The dialog is shown as a posted task on TokenizedMainHandler rather than called here.
        TokenizedMainHandler.post(adb::show);
    }

    /**
     * Dismisses the chooser first, then applies the template at the chosen index.
     */
    public final void onOfflineTemplateChosen(ZwsLayer layer, List<TypeRegistry> usrTemplates, boolean createdLayer, boolean userGuide, boolean userHelp, String wizards, DialogInterface dialog, int selectedItem) {
        dialog.dismiss();
        TypeRegistry ar = usrTemplates.get(selectedItem);

        applyOfflineTemplate(layer, ar, createdLayer, userGuide, userHelp, wizards);
    }

    /**
     * Saves the offline config under the layer id with the chosen template and the capability
     * values, then refreshes the list through a posted task.
     */
    public final void applyOfflineTemplate(ZwsLayer layer, TypeRegistry template, boolean createdLayer, boolean userGuide, boolean userHelp, String wizards) {
        if (layer == null || template == null) return;

        OfflineModeHelper.saveLayerConfig(layer.getLayerId(), template, createdLayer, userGuide, userHelp, wizards);
        TokenizedMainHandler.post(this::refreshLayers);
    }

    public final void refreshLayers() {
        layerAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the server's theme list for the layer's selected sublayer and opens a multi-choice
     * dialog. Labels and invisible options follow the same pattern.
     */
    public final void loadThemeOptions() {
        // Unlike the other ZWS actions there is no null check here, so the layer id must have a
        // stored description.
        if (!LayerDescription.getById(layer.getLayerId()).isZWS()) return;

        // Casts the bound layer itself; the ZWS check above is what makes this cast valid.
        ZwsLayer zwsLayer = (ZwsLayer) this.layer;
        // The sublayer name and theme set are captured before the async fetch, so the choice is
        // saved under the name that was selected when the request was made.
        final String layerName = zwsLayer.getSelectedLayer();
        final ThemeSet themeSet = zwsLayer.getThemes();

        TaskScheduler2.INSTANCE.fetchLayerThemesOptional(zwsLayer, false, (result, options) -> showThemeOptions(zwsLayer, layerName, themeSet, result, options));
    }

    /**
     * A failed fetch or an empty list shows the no-list error; otherwise current selections are
     * pre-checked and OK writes the new selection back.
     */
    public final void showThemeOptions(ZwsLayer layer, final String layerName, ThemeSet themeSet, boolean result, JsonArray options) {
        if (!result || !StringUtils.hasElements(options)) {
            MainActivity.instance.showErrorByResId(R.string.themes_labels_error_no_list);
            return;
        }

        // Looks up the sublayer's current theme selection, which is null when nothing has been
        // stored for that name yet.
        final JsonArray selectedOptions = layer.getThemes().themes.get(layerName);

        AlertDialog.Builder adb = new AlertDialog.Builder(getContext());
        final View optionsView = inflater.inflate(R.layout.zws_server_extra_options_list, null);
        final ListView optionsList = (ListView) optionsView.findViewById(R.id.choiceList);
        final OptionsAdapter optionsAdapt = OptionsAdapterBuilder.getInstance(getContext());
        optionsAdapt.setItems(options);
        optionsList.setAdapter(optionsAdapt);
        optionsAdapt.setSelected(selectedOptions, optionsList);
        adb.setView(optionsView);
        adb.setTitle(R.string.themes);
        // Not cancelable, so the dialog closes only through OK, which saves whatever is checked.
        adb.setCancelable(false);
        adb.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            saveThemeSetting(themeSet, layerName, optionsAdapt, optionsList, layer, dialog, which);
        });

        TokenizedMainHandler.post(adb::show);
    }

    /**
     * Replaces the sublayer's theme entry with the checked items, then saves the layer description
     * and notifies listeners so the change takes effect.
     */
    public static void saveThemeSetting(ThemeSet themeSet, String layerName, OptionsAdapter optionsAdapt, ListView optionsList, ZwsLayer layer, DialogInterface dialog, int which) {
        themeSet.themes.put(layerName, optionsAdapt.getSelected(optionsList));
        layer.getLayerDescription().saveAndNotify();
    }

    public final void loadLabelOptions() {
        if (!LayerDescription.getById(layer.getLayerId()).isZWS()) return;

        ZwsLayer zwsLayer = (ZwsLayer) this.layer;
        final String layerName = zwsLayer.getSelectedLayer();
        final ThemeSet themeSet = zwsLayer.getThemes();

        // Same flow as themes, but with the server's label list and the labels map.
        TaskScheduler2.INSTANCE.fetchLayerLabelsOptional(zwsLayer, false, (result, options) -> showLabelOptions(zwsLayer, layerName, themeSet, result, options));
    }

    public final void showLabelOptions(ZwsLayer layer, final String layerName, ThemeSet themeSet, boolean result, JsonArray options) {
        if (!result || !StringUtils.hasElements(options)) {
            MainActivity.instance.showErrorByResId(R.string.themes_labels_error_no_list);
            return;
        }

        // Label selections are kept separately from themes in the same ThemeSet, keyed by sublayer
        // name.
        final JsonArray selectedOptions = layer.getThemes().labels.get(layerName);

        AlertDialog.Builder adb = new AlertDialog.Builder(getContext());
        final View optionsView = inflater.inflate(R.layout.zws_server_extra_options_list, null);
        final ListView optionsList = (ListView) optionsView.findViewById(R.id.choiceList);
        final OptionsAdapter optionsAdapt = OptionsAdapterBuilder.getInstance(getContext());
        optionsAdapt.setItems(options);
        optionsList.setAdapter(optionsAdapt);
        optionsAdapt.setSelected(selectedOptions, optionsList);
        adb.setView(optionsView);
        adb.setTitle(R.string.labels);
        adb.setCancelable(false);
        adb.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            saveLabelSetting(themeSet, layerName, optionsAdapt, optionsList, layer, dialog, which);
        });

        TokenizedMainHandler.post(adb::show);
    }

    /**
     * Saves into the labels map; everything else matches saveThemeSetting.
     */
    public static void saveLabelSetting(ThemeSet themeSet, String layerName, OptionsAdapter optionsAdapt, ListView optionsList, ZwsLayer layer, DialogInterface dialog, int which) {
        themeSet.labels.put(layerName, optionsAdapt.getSelected(optionsList));
        layer.getLayerDescription().saveAndNotify();
    }

    /**
     * Same flow as themes, except that the option list is built from an item fetch instead of a
     * ready option array.
     */
    public final void loadInvisOptions() {
        if (!LayerDescription.getById(layer.getLayerId()).isZWS()) return;

        ZwsLayer zwsLayer = (ZwsLayer) this.layer;
        final String layerName = zwsLayer.getSelectedLayer();
        final ThemeSet themeSet = zwsLayer.getThemes();

        // The callback result is a FetchResult rather than a JsonArray, so it is converted before
        // the dialog is built.
        TaskScheduler2.INSTANCE.fetchItem(zwsLayer, (result, options, error) -> saveDownloadedOptions(zwsLayer, layerName, themeSet, result, options, error));
    }

    /**
     * Only a failed fetch or a null result shows the error here; the converted list is not checked
     * for elements.
     */
    public final void saveDownloadedOptions(ZwsLayer layer, final String layerName, ThemeSet themeSet, boolean result, FetchResult options, MapPoint error) {
        if (!result || options == null) {
            MainActivity.instance.showErrorByResId(R.string.themes_labels_error_no_list);
            return;
        }

        final JsonArray selectedOptions = layer.getThemes().invisible.get(layerName);

        // Turns the fetched result into the same option array shape that the themes and labels
        // dialogs use.
        final JsonArray srvOptions = ServerExtraOptionsDialog.buildUserList(options);

        AlertDialog.Builder adb = new AlertDialog.Builder(getContext());
        final View optionsView = inflater.inflate(R.layout.zws_server_extra_options_list, null);
        final ListView optionsList = (ListView) optionsView.findViewById(R.id.choiceList);
        final OptionsAdapter optionsAdapt = OptionsAdapterBuilder.getInstance(getContext());
        optionsAdapt.setItems(srvOptions);
        optionsList.setAdapter(optionsAdapt);
        optionsAdapt.setSelected(selectedOptions, optionsList);
        adb.setView(optionsView);
        adb.setTitle(R.string.invis);
        adb.setCancelable(false);
        adb.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            saveInvisSetting(themeSet, layerName, optionsAdapt, optionsList, layer, dialog, which);
        });

        TokenizedMainHandler.post(adb::show);
    }

    /**
     * Saves into the invisible map of the captured theme set.
     */
    public static void saveInvisSetting(ThemeSet themeSet, String layerName, OptionsAdapter optionsAdapt, ListView optionsList, ZwsLayer layer, DialogInterface dialog, int which) {
        themeSet.invisible.put(layerName, optionsAdapt.getSelected(optionsList));
        layer.getLayerDescription().saveAndNotify();
    }

    /**
     * Leaving offline mode discards offline data. When offline elements exist, two confirmations
     * are required: a warning whose OK appears after five seconds, then a swipe-to-confirm dialog.
     */
    public void handleSwitchToOnline() {
        LayerDescription ld = LayerDescription.getById(layer.getLayerId());
        if (ld == null) return;

        if (!ld.isZWS()) return;

        ZwsLayer zwsLayer = (ZwsLayer) ld.createMapLayer();
        if (zwsLayer == null) return;

        // With no offline elements stored, the offline data is cleared at once without asking.
        if (OfflineModeHelper.hasOfflineElements(layer.getLayerId())) {
            // Created on the calling thread's looper; it delivers the delayed reveal of the OK
            // button.
            final Handler handler = new Handler();
            AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.instance);
            adb.setTitle(MainActivity.instance.getString(R.string.warning));
            adb.setMessage(MainActivity.instance.getString(R.string.switch_to_online_warning));
            adb.setNegativeButton(android.R.string.cancel, null);
            adb.setPositiveButton(android.R.string.ok, (dialog, which) -> onSwitchConfirmed(zwsLayer, dialog, which));
            // The positive button exists only after show(), so the dialog is created and shown
            // before getButton is called.
            AlertDialog dlg = adb.create();
            dlg.show();
            // the OK button is shown only after a delay
            final Button button = dlg.getButton(DialogInterface.BUTTON_POSITIVE);
            button.setVisibility(View.INVISIBLE);
            // 5000 ms later the button is shown only if the dialog is still open, so a dismissed
            // dialog is left alone.
            handler.postDelayed(() -> showButtonIfShowing(dlg, button), 5000L);
        } else {
            OfflineModeHelper.clearOfflineData(zwsLayer);
            layerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The first OK only opens the second confirmation; no data is cleared yet.
     */
    public final void onSwitchConfirmed(ZwsLayer zwsLayer, DialogInterface dialog, int which) {
        showDeleteConfirm(zwsLayer);
    }

    /**
     * Second step of switching online; OK stays hidden until the swipe control in the inflated
     * layout fires.
     */
    public final void showDeleteConfirm(ZwsLayer zwsLayer) {
        if (zwsLayer == null) return;

        AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.instance);
        adb.setTitle(MainActivity.instance.getString(R.string.warning));
        adb.setMessage(MainActivity.instance.getString(R.string.switch_to_online_warning_2));
        final View confirmView = MainActivity.instance.getLayoutInflater().inflate(R.layout.confirm_delete_dlg, null);
        adb.setView(confirmView);
        adb.setNegativeButton(android.R.string.cancel, null);
        // Only this OK clears the offline data.
        adb.setPositiveButton(android.R.string.ok, (dialog, which) -> onDeleteConfirmed(zwsLayer, dialog, which));
        AlertDialog dlg = adb.create();
        dlg.show();
        // the OK button is shown only after the swipe confirmation
        final Button button = dlg.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setVisibility(View.INVISIBLE);
        SwipeButton swipeButton = (SwipeButton) confirmView.findViewById(R.id.confirmSwipe);
        // Once the swipe completes, the OK button is revealed and the swipe is locked.
        swipeButton.setOnActiveListener(() -> showButtonLockSwipe(button, swipeButton));
    }

    /**
     * Removes the layer's offline data, then refreshes the list so the row loses its offline tint
     * and menu.
     */
    public final void onDeleteConfirmed(ZwsLayer zwsLayer, DialogInterface dialog, int which) {
        OfflineModeHelper.clearOfflineData(zwsLayer);
        layerAdapter.notifyDataSetChanged();
    }

    /**
     * Delayed callback for the first warning; the isShowing check leaves a dismissed dialog
     * untouched.
     */
    public static void showButtonIfShowing(AlertDialog dlg, Button button) {
        if (dlg.isShowing()) {
            button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Disabling the swipe after the first activation keeps the control from firing again once OK
     * is visible.
     */
    public static void showButtonLockSwipe(Button button, SwipeButton swipeButton) {
        button.setVisibility(View.VISIBLE);
        swipeButton.setEnabled(false);
    }

    /**
     * Starts the offline area download chain: area list, then a chosen area, then its geometry if
     * missing, then element info, then the helper's download confirmation.
     */
    public void loadOfflineAreas() {
        LayerDescription ld = LayerDescription.getById(layer.getLayerId());
        if (ld == null) return;

        if (!ld.isZWS()) return;

        ZwsLayer zwsLayer = (ZwsLayer) ld.createMapLayer();
        if (zwsLayer == null) return;

        // As in the sync flow, a fresh ZwsLayer from the description is used and passed along to
        // every later step.
        TaskScheduler2.INSTANCE.fetchOfflineAreasList(zwsLayer, (result, mapPoint, offlineAreas) -> onOfflineAreasLoaded(zwsLayer, result, mapPoint, offlineAreas));
    }

    /**
     * Logs the result and list at debug level, then shows an error for a failed fetch or an empty
     * list, otherwise offers the areas.
     */
    public final void onOfflineAreasLoaded(ZwsLayer zwsLayer, boolean result, MapPoint resPoint, List<OfflineArea> areas) {
        Logger2 log = logger;
        if (log.isDebugEnabled()) {
            log.debug("Fetch offline areas: " + result);
            log.debug("" + areas);
        }
        // The double negative means an empty or null list; both cases show the no-list error.
        if (!result || !StringUtils.isNotEmpty(areas)) {
            MainActivity.instance.showErrorByResId(R.string.download_area_error_no_list);
            return;
        }

        showOfflineAreasDialog(zwsLayer, areas);
    }

    /**
     * One area is downloaded without asking; two or more open a chooser of user names whose index
     * maps back into the same list.
     */
    public final void showOfflineAreasDialog(ZwsLayer zwsLayer, List<OfflineArea> areas) {
        if (zwsLayer == null || StringUtils.isEmpty(areas)) {
            MainActivity.instance.showErrorByResId(R.string.no_offline_areas);
            return;
        }

        if (StringUtils.sizeOf(areas) == 1) {
            downloadAreaOrFetch(zwsLayer, areas.get(0));
            return;
        }

        final String[] areaNames = new String[areas.size()];
        for (int i = 0; i < areas.size(); i++) {
            areaNames[i] = areas.get(i).getUserName();
        }

        AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.instance);
        adb.setTitle(MainActivity.instance.getString(R.string.zws_offline_areas_title));
        adb.setItems(areaNames, (dialog, which) -> {
            onOfflineAreaChosen(zwsLayer, areas, dialog, which);
        });
        TokenizedMainHandler.post(adb::show);
    }

    /**
     * Dismisses the chooser and continues with the area at the tapped index.
     */
    public final void onOfflineAreaChosen(ZwsLayer zwsLayer, List<OfflineArea> areas, DialogInterface dialog, int which) {
        dialog.dismiss();
        downloadAreaOrFetch(zwsLayer, areas.get(which));
    }

    /**
     * A null area is ignored; an area that already has geometry goes straight to downloadArea.
     */
    public final void downloadAreaOrFetch(ZwsLayer zwsLayer, OfflineArea area) {
        if (area == null) return;

        // an area without geometry is fetched from the server first
        if (!area.hasGeometry()) {
            TaskScheduler2.INSTANCE.fetchOfflineAreas(zwsLayer, area.getAreaId(), (result, resPoint, fetchedArea) -> onAreasFetched(zwsLayer, result, resPoint, fetchedArea));
        } else {
            downloadArea(zwsLayer, area);
        }
    }

    /**
     * A failed area fetch ends the chain without any message.
     */
    public final void onAreasFetched(ZwsLayer zwsLayer1, boolean result, MapPoint resPoint, OfflineArea area) {
        if (result) downloadArea(zwsLayer1, area);
    }

    /**
     * Needs geometry because the element query is made for the area's shape; without it the
     * no-geometry error is shown.
     */
    public final void downloadArea(ZwsLayer zwsLayer, OfflineArea area) {
        if (area == null || !area.hasGeometry()) {
            MainActivity.instance.showErrorByResId(R.string.download_area_error_no_geometry);
            return;
        }

        TaskScheduler2.INSTANCE.fetchElementInfo(zwsLayer, area.getGeometry(), (result, data) -> onAreaDataFetched(zwsLayer, result, data));
    }

    /**
     * On success the helper asks the user to confirm downloading the fetched data; a failure is
     * silently dropped.
     */
    public final void onAreaDataFetched(ZwsLayer zwsLayer, boolean result, List data) {
        if (result) {
            OfflineModeHelper.confirmDownload(getContext(), zwsLayer, data);
        }
    }

    // OfflineModeHelper.export callback
    @Override
    public void onMessage(boolean result, String message) {
        // The message is the success or failure line, a blank line, and then the result folder
        // line with the callback's message inserted.
        String messageText = (result ? MainActivity.instance.getString(R.string.offline_export_csv_success) : MainActivity.instance.getString(R.string.offline_export_csv_failed)) + "\n\n";
        messageText = messageText + MainActivity.instance.getString(R.string.offline_export_csv_result_folder, message);

        AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.instance);
        adb.setTitle(MainActivity.instance.getString(R.string.zws_switch_to_onlilne));
        adb.setMessage(messageText);
        // Pressing OK refreshes the list so the row reflects the layer's state after the export.
        adb.setPositiveButton(android.R.string.ok, (dialog, which) -> onExportDialogDismissed(dialog, which));
        TokenizedMainHandler.post(adb::show);
    }

    public final void onExportDialogDismissed(DialogInterface dialog, int which) {
        layerAdapter.notifyDataSetChanged();
    }

    // OfflineModeHelper.upload callback
    @Override
    public void onChoice(boolean result, ServerConfig opts) {
        // The message starts from success or failure; a 401 or 403 status then replaces it with
        // the auth-required text.
        String messageText = MainActivity.instance.getString(result ? R.string.offline_upload_success : R.string.offline_upload_failed);
        if ((opts.statusCode.value == HttpURLConnection.HTTP_UNAUTHORIZED) || (opts.statusCode.value == HttpURLConnection.HTTP_FORBIDDEN)) {
            messageText = MainActivity.instance.getString(R.string.auth_required);
        }
        // A 402 status replaces it with the demo-mode-ended text.
        if (opts.statusCode.value == 402) {
            messageText = MainActivity.instance.getString(R.string.demo_mode_ended);
        }
        // This status code replaces it with the server-too-old text, filled from the fixed
        // arguments below. Only one status can match, so the checks do not compete.
        if (opts.statusCode.value == 1313) {
            messageText = MainActivity.instance.getString(R.string.server_too_old,
                    11, 9811,
                    "");
        }
        // The four count lines are appended whatever the status: for example, a 403 with 5
        // processed gives the auth text, a blank line, and then processed, created, finished and
        // blob counts on separate lines.
        messageText = messageText + "\n\n";
        messageText = messageText + MainActivity.instance.getString(R.string.offline_upload_processed, opts.processedCount);
        messageText = messageText + "\n";
        messageText = messageText + MainActivity.instance.getString(R.string.offline_upload_created, opts.createdCount);
        messageText = messageText + "\n";
        messageText = messageText + MainActivity.instance.getString(R.string.offline_upload_finished, opts.finishedCount);
        messageText = messageText + "\n";
        messageText = messageText + MainActivity.instance.getString(R.string.offline_upload_blobs, opts.uploadedBlobCount);

        AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.instance);
        adb.setTitle(MainActivity.instance.getString(R.string.zws_switch_to_onlilne));
        adb.setMessage(messageText);
        adb.setPositiveButton(android.R.string.ok, (dialog, which) -> onUploadDialogDismissed(dialog, which));
        TokenizedMainHandler.post(adb::show);
    }

    public final void onUploadDialogDismissed(DialogInterface dialog, int which) {
        layerAdapter.notifyDataSetChanged();
    }

    /**
     * Uploads the layer's offline data in the background; this row receives the result through
     * onChoice.
     */
    public void uploadOfflineData() {
        LayerDescription ld = LayerDescription.getById(layer.getLayerId());
        if (ld == null) return;

        if (!ld.isZWS()) return;

        ZwsLayer zwsLayer = (ZwsLayer) ld.createMapLayer();
        if (zwsLayer == null) return;

        OfflineModeHelper.uploadAsync(zwsLayer, this);
    }

    /**
     * Opens a directory picker; the chosen folder URI is passed to the export, which reports back
     * through onMessage.
     */
    public void pickExportFolder() {
        LayerDescription ld = LayerDescription.getById(layer.getLayerId());
        if (ld == null) return;

        if (!ld.isZWS()) return;

        ZwsLayer zwsLayer = (ZwsLayer) ld.createMapLayer();
        if (zwsLayer == null) return;

        MainActivity.instance.openFilePicker(uri -> exportToFolder(zwsLayer, uri), false, "vnd.android.document/directory");
    }

    /**
     * Exports the given layer's offline data into the picked folder; this row is the callback.
     */
    public final void exportToFolder(ZwsLayer zwsLayer, Uri uri) {
        OfflineModeHelper.exportAsync(uri, zwsLayer, this);
    }

    /**
     * Builds the time filter preference and attaches it to a PreferenceManager created by
     * reflection through its (Activity, int) constructor; any failure in lookup, creation or
     * attach is swallowed, and no filter appears.
     */
    public void openTimeFilter() {
        try {
            ZWSTimeFilterPreference pref = new ZWSTimeFilterPreference(getContext(), null);
            Constructor<PreferenceManager> ctor = PreferenceManager.class.getConstructor(Activity.class, int.class);
            pref.attachToHierarchy(ctor.newInstance(MainActivity.instance, 100));
        } catch (Exception ex) {
        }
    }

    /**
     * Offers every UpdateInterval value; the chosen one goes to a LayerSaveListener built with
     * this row and the layer.
     */
    public final SpinnerDialog<UpdateInterval> buildUpdateIntervalPicker(ZwsLayer layer) {
        UpdateInterval[] choices = UpdateInterval.values();
        return new SpinnerDialog<>(getContext(), choices, new LayerSaveListener(this, layer));
    }

    public void showUpdateIntervalPicker(LayerDescription ld) {
        if (ld == null) return;

        // Both ZWS and ZWS tracking layers have an update interval; other layer types are ignored.
        if (!ld.isZWS() && !ld.isZWSTracking()) return;

        ZwsLayer mapLayer = (ZwsLayer) ld.createMapLayer();
        if (mapLayer == null) return;

        SpinnerDialog<UpdateInterval> result = buildUpdateIntervalPicker(mapLayer);
        // The spinner opens on the layer's current update interval.
        result.setSelection(UpdateInterval.fromValue(mapLayer.getUpdateInterval()));
        // A fresh ZwsLayer from the description is used, so the picker reflects the stored
        // interval.
        result.show();
    }

    /**
     * Only LayerSource layers have opacity; for others the call does nothing.
     */
    public void showOpacityDialog() {
        if (!(layer instanceof LayerSource)) return;

        LayerSource layerSource = (LayerSource) layer;

        SeekBar seekBar = new SeekBar(getContext());
        seekBar.setMax(100);
        // Opacity 0 to 1 maps onto the seek bar's 0 to 100; the cast truncates, so 0.557 starts
        // the bar at 55.
        seekBar.setProgress((int) (layerSource.getOpacity() * 100));
        // 20 dp converted with the system display density: at density 2.0 the padding is 40 pixels
        // on each side.
        int padding = (int) (20 * Resources.getSystem().getDisplayMetrics().density);
        seekBar.setPadding(padding, padding, padding, padding);
        MainActivity.instance.showConfirmDialogRes(R.string.layer_opacity_title, 0, seekBar, () -> {
            setOpacityFromBar(layerSource, seekBar);
        });
    }

    /**
     * Converts the bar back to a fraction with float division: progress 75 sets opacity 0.75.
     */
    public static void setOpacityFromBar(LayerSource layerSource, SeekBar seekBar) {
        float opacity = seekBar.getProgress() / 100f;
        layerSource.setOpacity(opacity);
    }
}
