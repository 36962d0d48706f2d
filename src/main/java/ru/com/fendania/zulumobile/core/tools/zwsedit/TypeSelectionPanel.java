/*
 * Shows the list of object types for a layer and starts the creation of new objects. The spinner
 * choice is passed to ToolControl.setSelectedType, which keeps and saves it, and the add actions
 * read it back. A Point type is created at the map center after confirmation, or at a GPS fix; a
 * Line or Area type switches the tool to Poly mode with an open or closed outline. Each point
 * creation goes through TaskScheduler2.addLocationPoint, with a tolerance built from the ground
 * resolution and the touch tolerance, and ObjectCreationCallback handles the result. The
 * snap-to-nodes box is stored in the layer's data and restored whenever visibility is refreshed.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.ui.widget.PatchedSpinner;
import ru.com.fendania.zulumobile.utils.PointD;

import unnamed.BindView;
import unnamed.GeoMath;
import unnamed.ItemInfo;
import unnamed.MapTool;
import unnamed.LayerListener;
import unnamed.OnClick;
import unnamed.OnItemSelected;
import unnamed.ResourceBinding2;
import unnamed.RunOnUiThread;
import unnamed.TaskScheduler2;
import unnamed.UIEnvironment;

@SuppressLint("ViewConstructor")
@ResourceBinding2(resName = "tool_zws_edit_spinner")
public class TypeSelectionPanel extends AbstractEditToolPanel {
    @BindView(resName = "objectSpinner")
    public PatchedSpinner objectSpinner;

    @BindView(resName = "addObjectGPS")
    public Button addObjectGpsButton;

    @BindView(resName = "addObject")
    public View addObjectButton;

    @BindView(resName = "snapToNodes")
    public CheckBox snapToNodesCheckBox;

    public TypeSelectionPanel(Context context, ZwsEditTool host) {
        super(context, host);
    }

    @Override
    public void reload() {
        // Clears the map-event listener and the selected element before the buttons are refreshed.
        this.tool.mapEventListener.clear();
        this.tool.toolControl.setSelectedElement(null);
        updateVisibility();
    }

    @Override
    public boolean onOptionSelected(int keyEvent) {
        // Reacts only to volume-down, and only when a hardware keyboard is present; every other
        // key returns false so the caller can handle it.
        if (UIEnvironment.getInstance().hardwareKeyboardPresent && (keyEvent == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            ItemInfo selectedType;
            if (!this.tool.toolControl.hasTypeAdapter()) {
                return false;
            }
            selectedType = this.tool.toolControl.getSelectedType();
            // Only Point types are created this way. True means the GPS request was started, and
            // the object is made without a confirmation dialog once a location arrives.
            if (selectedType != null && "Point".equals(selectedType.getGraphType())) {
                MainActivity.instance.gpsHelper.requestLocation(location -> {
                    this.createAtLocation(selectedType, location);
                });
                return true;
            }
        }

        return false;
    }

    @Override
    @RunOnUiThread
    public void updateVisibility() {
        this.tool.actionButton.setVisibility(View.GONE);
        this.addObjectButton.setVisibility(this.tool.toolControl.readOnly ? View.GONE : View.VISIBLE);
        // Snapping defaults to true when the layer data has no snapToNodes entry yet.
        boolean snapToNodes = ZuluMobileApp.MC.getOrCreateLayerData(this.tool.zwsLayer.getLayerId()).optBoolean("snapToNodes", true);
        this.snapToNodesCheckBox.setChecked(snapToNodes);
        ItemInfo selectedType = this.tool.toolControl.getSelectedType();
        // The GPS button appears only when a Point type is selected.
        if (selectedType != null) {
            this.addObjectGpsButton.setVisibility("Point".equals(selectedType.getGraphType()) ? View.VISIBLE : View.GONE);
        } else {
            this.addObjectGpsButton.setVisibility(View.GONE);
        }
    }

    @OnClick(resName = "addObject")
    public void onAddObjectClicked() {
        if (!this.tool.toolControl.hasTypeAdapter()) {
            return;
        }
        final ItemInfo selectedType = this.tool.toolControl.getSelectedType();
        if (selectedType == null) {
            MainActivity.instance.showErrorByResId(R.string.zws_type_not_selected);
            return;
        }
        // The snap checkbox state is passed to setShowLabels before any branch, so Line and Area
        // editing start with it.
        this.tool.mapEventListener.setShowLabels(this.snapToNodesCheckBox.isChecked());
        // Point asks for confirmation and creates at the map center, Line and Area open Poly mode
        // with an open or closed outline, and any other graph type does nothing.
        switch (selectedType.getGraphType()) {
            case "Point":
                MainActivity.instance.showConfirm(MainActivity.instance.getString(R.string.create_element_title),
                        MainActivity.instance.getString(R.string.create_element_message, selectedType.getDisplayName()),
                        () -> createAtMapCenter(selectedType));
                return;
            case "Line":
                this.tool.mapEventListener.setClosed(false);
                this.tool.toolControl.setMode(ToolMode.Poly);
                return;
            case "Area":
                this.tool.mapEventListener.setClosed(true);
                this.tool.toolControl.setMode(ToolMode.Poly);
                return;
            default:
        }
    }

    @OnClick(resName = "addObjectGPS")
    public void onAddObjectGpsClicked() {
        if (!this.tool.toolControl.hasTypeAdapter()) {
            return;
        }
        final ItemInfo selectedType = this.tool.toolControl.getSelectedType();
        if (selectedType == null) {
            MainActivity.instance.showErrorByResId(R.string.zws_type_not_selected);
        } else if ("Point".equals(selectedType.getGraphType())) {
            MainActivity.instance.gpsHelper.requestLocation(location -> {
                promptGpsCreate(selectedType, location);
            });
        }
    }

    public final void createAtMapCenter(ItemInfo selectedType) {
        // The tolerance is the ground resolution for the viewport width times the touch tolerance;
        // for example, a resolution of 2 and a tolerance of 20 give 40.
        double eps = GeoMath.groundResolution(ZuluMobileApp.MC.getViewportRect().width())
                * MainActivity.instance.getTouchTolerance();
        Location location = ToolControl.getMapCenterLocation();
        // Unlike the GPS paths, this one passes null instead of a location and honours the snap
        // checkbox.
        TaskScheduler2.INSTANCE.addLocationPoint(this.tool.zwsLayer, location, eps, selectedType, null,
                this.snapToNodesCheckBox.isChecked(), new ObjectCreationCallback(this));
    }

    @OnItemSelected(resName = "objectSpinner")
    public void onObjectSpinnerChanged(boolean fromUser) {
        // Storing the type also saves it to the layer's data. fromUser is not used, so
        // programmatic selections are handled the same way as the user's.
        this.tool.toolControl.setSelectedType((ItemInfo) this.objectSpinner.getSelectedItem());
        updateVisibility();
    }

    @OnClick(resName = "snapToNodes")
    public void onSnapToNodesChanged() {
        final boolean snap = this.snapToNodesCheckBox.isChecked();
        // Saved per layer, so updateVisibility restores the box when the panel is shown again.
        ZuluMobileApp.MC.getOrCreateLayerData(this.tool.zwsLayer.getLayerId()).put("snapToNodes", snap);
    }

    @OnClick(resName = "info")
    public void showInfo() {
        try {
            MapController controller = ZuluMobileApp.MC;
            // Only an interactive layer can be identified; without one, or without a map, the tap
            // does nothing.
            LayerListener mapListener = controller.requireMap().findInteractiveLayer();
            if (mapListener != null) {
                double eps = GeoMath.groundResolution(controller.getViewportRect().width())
                        * MainActivity.instance.getTouchTolerance();
                PointD p = MapTool.centerMapPoint();
                // The map's zoom level is passed as the layer index to identifyAt, together with
                // the center point and the tolerance.
                int layerIndex = controller.requireMap().getZoomLevel();
                mapListener.identifyAt(p.x, p.y, layerIndex, eps);
            }
        } catch (MapController.MapNotInstantiatedException e) {
        }
    }

    public final void createAtGpsLocation(Location location, ItemInfo selectedType) {
        double eps = GeoMath.groundResolution(ZuluMobileApp.MC.getViewportRect().width())
                * MainActivity.instance.getTouchTolerance();
        // The GPS location is passed twice, and snapping is off here regardless of the checkbox.
        TaskScheduler2.INSTANCE.addLocationPoint(this.tool.zwsLayer, location, eps, selectedType, location,
                false, new ObjectCreationCallback(this));
    }

    public final void promptGpsCreate(final ItemInfo selectedType, Location location) {
        // The map is centred on the fix before the confirmation dialog, and creation waits for the
        // user's confirmation.
        ZuluMobileApp.MC.moveToLocation(location);
        MainActivity.instance.showConfirm(MainActivity.instance.getString(R.string.create_element_title),
                MainActivity.instance.getString(R.string.create_element_message_gps, selectedType.getDisplayName()),
                () -> createAtGpsLocation(location, selectedType));
    }

    public final void createAtLocation(ItemInfo selectedType, Location location) {
        MapController controller = ZuluMobileApp.MC;
        // Also moves the map to the fix, but creates the object at once with no dialog; this is
        // the volume-key path.
        controller.moveToLocation(location);
        double eps = GeoMath.groundResolution(controller.getViewportRect().width())
                * MainActivity.instance.getTouchTolerance();
        TaskScheduler2.INSTANCE.addLocationPoint(this.tool.zwsLayer, location, eps, selectedType, location,
                false, new ObjectCreationCallback(this));
    }
}
