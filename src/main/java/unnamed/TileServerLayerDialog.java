/*
 * Dialog fragment for creating or editing a tile-server map layer, with name and URL fields and
 * spinners for the tile source model, tile size, projection, zero latitude and longitude, and
 * their directions. populateFields binds the enum adapters, then either fills the views from a
 * given LayerDescription or takes the defaults, and always ends with updateFieldsForModel. Every
 * model change rebuilds editedLayer from the views and locks or fixes the spinners that model does
 * not allow. onApply builds the final config, saves it and pops the back stack. The apply button
 * shows only while the trimmed name is not blank.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.LayerDescription;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.TextChange;

@EFragment(resName = "tile_server_layer")
public class TileServerLayerDialog extends EditDialogBase {
    /**
     * onApply also pops the back stack to this tag, and getDialogTag returns it too.
     */
    public static final String FRAGMENT_TAG = "tileServerDialog";
    @BindView
    public Spinner modelSpinner;
    /**
     * Each adapter is created in initAdapters and stays null until populateFields runs.
     */
    public EnumAdapter<MapTileSource> modelAdapter;
    @BindView
    public EditText nameField;
    @BindView
    public Spinner latDirSpinner;
    public EnumAdapter<LatDirection> latDirAdapter;
    @BindView
    public Spinner latSpinner;
    public EnumAdapter<ZeroLatitudeOption> latAdapter;
    /**
     * Latest snapshot of the views. buildFromViews reads its layerId, so the id survives each
     * rebuild.
     */
    public LayerConfig editedLayer;
    /**
     * Null means a new layer. It picks the title and the populate path.
     */
    public LayerDescription layerDescription;
    @BindView
    public Spinner lonDirSpinner;
    public EnumAdapter<LonDirection> lonDirAdapter;
    @BindView
    public Spinner lonSpinner;
    public EnumAdapter<LonOffset> lonAdapter;
    @BindView
    public Spinner tileSizeSpinner;
    public EnumAdapter<TileSizeType> tileSizeAdapter;
    @BindView
    public Spinner projectionSpinner;
    public EnumAdapter<ProjectionType> projectionAdapter;
    @BindView
    public EditText urlField;

    @Override
    public String getDialogTag() {
        return FRAGMENT_TAG;
    }

    /**
     * Returns a TileServerLayerDialogImpl rather than this class. A null description opens the
     * dialog for a new layer.
     */
    public static EditDialogBase newInstance(LayerDescription layerDescription) {
        TileServerLayerDialog td = new TileServerLayerDialogImpl();
        td.layerDescription = layerDescription;
        return td;
    }

    private void updateApplyVisibility() {
        // Trimmed before the blank check, so a name of only spaces hides the button.
        boolean visible = StringUtils.isNotBlank(this.nameField.getText().toString().trim());
        this.applyButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @ItemSelect(resName = "layerModel")
    public void onModelChanged(boolean userChange, MapTileSource newValue) {
        updateFieldsForModel();
    }

    @TextChange(resName = "layerName")
    public void onNameChanged() {
        updateApplyVisibility();
    }

    @OnClick(resName = "fabApply")
    public void onApply() {
        // Replaced before conversion. buildFromViews took layerId from the previous snapshot, so
        // an edit keeps its id.
        editedLayer = buildFromViews();
        LayerDescription newLayer = editedLayer.toLayerDescription();
        // Uses the trimmed, normalized name that buildFromViews produced.
        newLayer.layerName = editedLayer.name;
        // Both saves run before navigation, so the dialog closes only after the layer is stored.
        // An exception in either save leaves it open.
        newLayer.saveAndNotify();
        ZuluMobileApp.MC.saveLayer(newLayer);
        MainActivity.instance.popBackStackTo(FRAGMENT_TAG);
    }

    @Override
    public String getTitle() {
        // Chosen by the same null test that populateFields uses for the dialog title.
        return MainActivity.instance.getString(layerDescription != null ? ru.com.fendania.zulumobile.R.string.edit_tile_server_layer
                : ru.com.fendania.zulumobile.R.string.new_tile_server_layer);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Runs each time the menu is built, so the button matches a name already in the field, for
        // example when editing.
        updateApplyVisibility();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the fragment's own dismiss handling.
        MainActivity.instance.refreshNavigation();
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.instance.tintNavigationBar(true);
    }

    public final void updateFieldsForModel() {
        // Snapshots every spinner before any is changed below, so the values forced for BING and
        // WIKI are not in this editedLayer until the next rebuild.
        LayerConfig config = editedLayer = buildFromViews();
        switch (config.model) {
            // XYZ keeps projection and both direction spinners editable. Tile size, zero latitude
            // and zero longitude stay locked at their current selections.
            case XYZ:
                tileSizeSpinner.setEnabled(false);
                tileSizeSpinner.setClickable(false);
                projectionSpinner.setEnabled(true);
                projectionSpinner.setClickable(true);
                latSpinner.setEnabled(false);
                latSpinner.setClickable(false);
                lonSpinner.setEnabled(false);
                lonSpinner.setClickable(false);
                latDirSpinner.setEnabled(true);
                latDirSpinner.setClickable(true);
                lonDirSpinner.setEnabled(true);
                lonDirSpinner.setClickable(true);
                urlField.setEnabled(true);
                nameField.setEnabled(true);
                break;
            // BING locks every spinner and forces ZeroLat_90, ZeroLon_minus_180, LatDown and
            // LonRight. URL and name stay editable.
            case BING:
                tileSizeSpinner.setEnabled(false);
                tileSizeSpinner.setClickable(false);
                projectionSpinner.setEnabled(false);
                projectionSpinner.setClickable(false);
                latSpinner.setEnabled(false);
                latSpinner.setClickable(false);
                lonSpinner.setEnabled(false);
                lonSpinner.setClickable(false);
                latDirSpinner.setEnabled(false);
                latDirSpinner.setClickable(false);
                lonDirSpinner.setEnabled(false);
                lonDirSpinner.setClickable(false);
                urlField.setEnabled(true);
                nameField.setEnabled(true);
                latSpinner.setSelection(latAdapter.positionOf(ZeroLatitudeOption.ZeroLat_90));
                lonSpinner.setSelection(lonAdapter.positionOf(LonOffset.ZeroLon_minus_180));
                latDirSpinner.setSelection(latDirAdapter.positionOf(LatDirection.LatDown));
                lonDirSpinner.setSelection(lonDirAdapter.positionOf(LonDirection.LonRight));
                break;
            // OSM behaves like XYZ but also locks projection.
            case OSM:
                tileSizeSpinner.setEnabled(false);
                tileSizeSpinner.setClickable(false);
                projectionSpinner.setEnabled(false);
                projectionSpinner.setClickable(false);
                latSpinner.setEnabled(false);
                latSpinner.setClickable(false);
                lonSpinner.setEnabled(false);
                lonSpinner.setClickable(false);
                latDirSpinner.setEnabled(true);
                latDirSpinner.setClickable(true);
                lonDirSpinner.setEnabled(true);
                lonDirSpinner.setClickable(true);
                urlField.setEnabled(true);
                nameField.setEnabled(true);
                // A default tile URL is filled in only when the field is empty, so a URL the user
                // typed is kept.
                if (StringUtils.isEmpty(urlField.getText().toString())) {
                    urlField.setText("http://a.tile.openstreetmap.org/");
                }
                break;
            // WIKI locks every spinner and the URL field, forces the same four values as BING, and
            // overwrites the URL on every switch, discarding a typed one.
            case WIKI:
                tileSizeSpinner.setEnabled(false);
                tileSizeSpinner.setClickable(false);
                projectionSpinner.setEnabled(false);
                projectionSpinner.setClickable(false);
                latSpinner.setEnabled(false);
                latSpinner.setClickable(false);
                lonSpinner.setEnabled(false);
                lonSpinner.setClickable(false);
                latDirSpinner.setEnabled(false);
                latDirSpinner.setClickable(false);
                lonDirSpinner.setEnabled(false);
                lonDirSpinner.setClickable(false);
                urlField.setEnabled(false);
                latSpinner.setSelection(latAdapter.positionOf(ZeroLatitudeOption.ZeroLat_90));
                lonSpinner.setSelection(lonAdapter.positionOf(LonOffset.ZeroLon_minus_180));
                latDirSpinner.setSelection(latDirAdapter.positionOf(LatDirection.LatDown));
                lonDirSpinner.setSelection(lonDirAdapter.positionOf(LonDirection.LonRight));
                nameField.setEnabled(true);
                urlField.setText("http://wikimapia.org/?lng=1");
                break;
            // Any other model changes no view, so views keep whatever state the previous model
            // left.
            default:
                break;
        }
    }

    public final LayerConfig buildFromViews() {
        LayerConfig config = new LayerConfig();
        // Name and URL are trimmed, so "  My layer " becomes "My layer".
        config.name = nameField.getText().toString().trim();
        config.uri = urlField.getText().toString().trim();
        // Each value is the adapter's item at the spinner's selected position, so initAdapters
        // must have run before the first call.
        config.model = modelAdapter.getItem(modelSpinner.getSelectedItemPosition());
        // tileSizeSpinner feeds xyOrder and projectionSpinner feeds projection. populateFields
        // restores them the same way, so change both places together.
        config.xyOrder = tileSizeAdapter.getItem(tileSizeSpinner.getSelectedItemPosition());
        config.projection = projectionAdapter.getItem(projectionSpinner.getSelectedItemPosition());
        config.zeroLat = latAdapter.getItem(latSpinner.getSelectedItemPosition());
        config.zeroLon = lonAdapter.getItem(lonSpinner.getSelectedItemPosition());
        config.latOrder = latDirAdapter.getItem(latDirSpinner.getSelectedItemPosition());
        config.lonOrder = lonDirAdapter.getItem(lonDirSpinner.getSelectedItemPosition());
        // carries over the id of the layer currently being edited
        LayerConfig previous = this.editedLayer;
        // With no earlier snapshot the id is an empty string. For an edit it comes from
        // fromLayerDescription in populateFields.
        config.layerId = previous == null ? "" : previous.layerId;
        // Runs last, after layerId is set, so it sees the complete config.
        config.normalize();
        return config;
    }

    @OnCreated
    public void populateFields() {
        Dialog dialog = getDialog();
        // Adapters must exist before any spinner is read or set below.
        initAdapters(getActivity());
        // New layer: the snapshot takes the spinners' initial selections and an empty layerId.
        if (layerDescription == null) {
            if (dialog != null) {
                dialog.setTitle(ru.com.fendania.zulumobile.R.string.new_tile_server_layer);
            }
            editedLayer = buildFromViews();
        } else {
            if (dialog != null) {
                dialog.setTitle(ru.com.fendania.zulumobile.R.string.edit_tile_server_layer);
            }
            // Edit: the description is converted before the views are filled, so editedLayer holds
            // the stored layerId. The setSelection calls then restore each value through
            // positionOf.
            editedLayer = LayerConfig.fromLayerDescription(layerDescription);
            nameField.setText(editedLayer.name);
            urlField.setText(editedLayer.uri);
            modelSpinner.setSelection(modelAdapter.positionOf(editedLayer.model));
            tileSizeSpinner.setSelection(tileSizeAdapter.positionOf(editedLayer.xyOrder));
            projectionSpinner.setSelection(projectionAdapter.positionOf(editedLayer.projection));
            latSpinner.setSelection(latAdapter.positionOf(editedLayer.zeroLat));
            lonSpinner.setSelection(lonAdapter.positionOf(editedLayer.zeroLon));
            latDirSpinner.setSelection(latDirAdapter.positionOf(editedLayer.latOrder));
            lonDirSpinner.setSelection(lonDirAdapter.positionOf(editedLayer.lonOrder));
        }
        // Runs on both paths to apply the model's locks. It rebuilds editedLayer from the views
        // and keeps the layerId set above.
        updateFieldsForModel();
    }

    public void initAdapters(Context context) {
        // Each spinner gets an adapter over one enum class. positionOf maps a value back to its
        // spinner position for restoring selections.
        this.modelAdapter = new EnumAdapter<>(MapTileSource.class, context);
        this.tileSizeAdapter = new EnumAdapter<>(TileSizeType.class, context);
        this.projectionAdapter = new EnumAdapter<>(ProjectionType.class, context);
        this.latAdapter = new EnumAdapter<>(ZeroLatitudeOption.class, context);
        this.lonAdapter = new EnumAdapter<>(LonOffset.class, context);
        this.latDirAdapter = new EnumAdapter<>(LatDirection.class, context);
        this.lonDirAdapter = new EnumAdapter<>(LonDirection.class, context);
        this.modelSpinner.setAdapter(this.modelAdapter);
        this.tileSizeSpinner.setAdapter(this.tileSizeAdapter);
        this.projectionSpinner.setAdapter(this.projectionAdapter);
        this.latSpinner.setAdapter(this.latAdapter);
        this.lonSpinner.setAdapter(this.lonAdapter);
        this.latDirSpinner.setAdapter(this.latDirAdapter);
        this.lonDirSpinner.setAdapter(this.lonDirAdapter);
    }
}
