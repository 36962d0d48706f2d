/*
 * Map tool for editing objects on an interactive ZWS layer. setupControls must run first: it
 * builds the ToolControl in the toolbar, adds the edit and points overlays and requests
 * capabilities. Their answer arrives in onObjectLoaded, which requests the type list handled by
 * PrimitivesLoadCallback. Taps, back presses, keys and map stop and zoom events are routed by the
 * current ToolMode. A long tap starts an object lookup answered by ObjectFetchCallback. The
 * elements list, toolControl, mapEventListener and pointsEditor hold the state that these
 * callbacks share and reset.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.graphics.Color;
import android.location.Location;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.RectL;

import unnamed.Feature2;
import unnamed.FeatureTypeAdapter;
import unnamed.GeoMath;
import unnamed.GestureType;
import unnamed.LayerListener;
import unnamed.LayerQuery;
import unnamed.MapPoint;
import unnamed.MapTool;
import unnamed.MapTool2;
import unnamed.TaskScheduler2;
import unnamed.TileMapLayers;
import unnamed.TokenizedMainHandler;
import unnamed.ZwsEditLayer;
import unnamed.ZwsEditPointsTool;
import unnamed.ZwsLayer;

public class ZwsEditTool extends MapTool {
    /**
     * Set in setupControls only when the interactive layer is a ZwsLayer; the fetch calls and
     * getSelectedLayer use it.
     */
    public ZwsLayer zwsLayer;
    /**
     * Overlay added in setupControls and cleared whenever the tool falls back to Selection or
     * Init.
     */
    public final ZwsEditLayer mapEventListener = new ZwsEditLayer(this);
    public Toolbar toolbar;
    public FloatingActionButton actionButton;
    /**
     * Created in setupControls only after the layer check passes; the handlers read it without a
     * null check and rely on that setup.
     */
    public ToolControl toolControl;
    public final ZwsEditPointsTool pointsEditor = new ZwsEditPointsTool(this);
    /**
     * Feature types from the last successful load; PrimitivesLoadCallback replaces its contents,
     * and createPointAdapter and findElementName read it.
     */
    public final ArrayList<Feature2> elements = new ArrayList<>();

    @Override
    public boolean accepts(LayerListener layerListener) {
        return layerListener instanceof ZwsLayer;
    }

    public static boolean isPointElement(Feature2 element) {
        // Null, or any graphType other than exactly "Point" (case-sensitive), is not a point
        // element.
        if (element == null || !"Point".equals(element.graphType)) {
            return false;
        }
        return true;
    }

    public static void showEditNotSupported() {
        // Shows a snackbar and then returns the map to the Info tool; used when capabilities
        // report points-only.
        MainActivity.instance.showInfoSnackbarRes(R.string.zws_edit_not_supported);
        ZuluMobileApp.MC.setActiveTool(MapTool2.Info);
    }

    @Override
    public boolean handlesGesture(GestureType gestureType) {
        // Only single and long taps are claimed by this tool and reach onGesture.
        return gestureType == GestureType.SingleTap || gestureType == GestureType.LongTap;
    }

    @Override
    public void setupControls(View view, Toolbar toolbar, FloatingActionButton fab, List<View> views) {
        MapController mc = ZuluMobileApp.MC;
        try {
            // Only a ZwsLayer gets the edit UI; anything else, including no layer (instanceof is
            // false for null), gets a notice and the Info tool.
            LayerListener layerListener = mc.requireMap().findInteractiveLayer();
            if (layerListener instanceof ZwsLayer) {
                this.toolbar = toolbar;
                this.actionButton = fab;
                this.actionButton.setImageResource(R.drawable.action_confirm_all);
                // The FAB starts hidden; when it is clicked, onFabClick cancels the current mode.
                this.actionButton.setVisibility(View.GONE);
                this.toolbar.setVisibility(View.VISIBLE);
                this.toolbar.setBackgroundColor(Color.WHITE);
                this.toolControl = ToolControl_.create(this, toolbar.getContext());
                // -1 is MATCH_PARENT in both directions, so the control fills the toolbar.
                Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(-1, -1);
                this.toolbar.addView(this.toolControl, layoutParams);
                TileMapLayers map = mc.requireMap();
                map.addOverlayLayer(this.mapEventListener);
                map.addOverlayLayer(this.pointsEditor);
                mc.requestRedraw();
                this.zwsLayer = (ZwsLayer) layerListener;
                // Clears the adapter, selection and overlay so Init starts with no types and no
                // object; onObjectLoaded continues once capabilities arrive.
                this.toolControl.setAdapter(null);
                this.toolControl.setSelectedElement(null);
                this.mapEventListener.clear();
                this.toolControl.setMode(ToolMode.Init);
                TaskScheduler2.INSTANCE.fetchCapabilities(this.zwsLayer, this::onObjectLoaded);
                MainActivity.instance.applyRequestedOrientation();
                return;
            }
            MainActivity.instance.showInfoSnackbarRes(R.string.zws_edit_not_supported);
            mc.setActiveTool(MapTool2.Info);
        } catch (MapController.MapNotInstantiatedException e) {
            // No map yet: skip the setup but still refresh the orientation
            MainActivity.instance.applyRequestedOrientation();
        }
    }

    @Override
    public boolean onBackPressed() {
        // In PointsEdit, back first drops a selected node if clearSelection reports one; only
        // otherwise does it leave the mode.
        if (this.toolControl.getMode() == ToolMode.PointsEdit && this.pointsEditor.clearSelection()) {
            return true;
        }
        // Every back press that gets this far drops the selected object.
        this.toolControl.setSelectedElement(null);
        // From a working mode, back returns to Selection if types are loaded, otherwise to Init
        // with the types reloaded; from Init or Selection it leaves the tool.
        if (this.toolControl.getMode() != ToolMode.Init && this.toolControl.getMode() != ToolMode.Selection) {
            this.mapEventListener.clear();
            if (this.toolControl.hasTypeAdapter()) {
                this.toolControl.setMode(ToolMode.Selection);
                return true;
            }
            this.toolControl.setMode(ToolMode.Init);
            // Passes the same 72, 72 arguments that onObjectLoaded uses for this request.
            TaskScheduler2.INSTANCE.fetchSelection(this.zwsLayer, 72, 72, new PrimitivesLoadCallback(this, null));
            return true;
        }
        ZuluMobileApp.MC.setActiveTool(MapTool2.Info);
        // Back is consumed even when the tool switches to Info.
        return true;
    }

    @Override
    public boolean onGesture(GestureType gestureType, MotionEvent motionEvent) {
        MapController mapController = ZuluMobileApp.MC;
        RectL viewportRect = mapController.getViewportRect();
        // Tolerance is the ground resolution for the viewport width times display density; the
        // bounds fetch and both nearest-node searches use it.
        double tolerance = (GeoMath.groundResolution(viewportRect.width()) * MainActivity.instance.getDisplayDensity());
        PointD tapPoint = mapController.getMapView().screenToGeo((int) motionEvent.getX(), (int) motionEvent.getY());
        // relX and relY give the tap as a fraction of the viewport: a tap on the left edge,
        // halfway down, gives 0 and 0.5.
        double relX = (tapPoint.x - viewportRect.left) / viewportRect.width();
        double relY = (tapPoint.y - viewportRect.top) / viewportRect.height();
        // A long tap acts only in modes whose allowsLongTap flag is set.
        if (gestureType == GestureType.LongTap && this.toolControl.getMode().allowsLongTap) {
            // Long tap looks up the object at the map centre
            PointD centerGeo = new PointD();
            PointD centerMapPoint = MapTool.centerMapPoint();
            GeoMath.unprojectMeters(centerMapPoint.y, centerMapPoint.x, centerGeo);
            // The answer arrives in ObjectFetchCallback, which sets the mode and selection.
            TaskScheduler2.INSTANCE.fetchByBounds(centerGeo.x, centerGeo.y, tolerance, this.zwsLayer, 50, new ObjectFetchCallback(this, null));
            return true;
        }
        // In PointsEdit a single tap centres the map on the nearest node around the tap. With no
        // hit there and no node or midpoint selected, it tries around the map centre; failing that
        // it only redraws.
        if (gestureType == GestureType.SingleTap && this.toolControl.getMode() == ToolMode.PointsEdit) {
            Location location = new Location("tmp");
            GeoMath.unprojectToLocation(relY, relX, location);
            boolean pointSelected = this.pointsEditor.isPointSelected() || this.pointsEditor.isMidpointSelected();
            Location nearestPoint = this.pointsEditor.findNearestPoint(location, tolerance);
            if (nearestPoint != null) {
                mapController.moveToLocationZoom(nearestPoint, 0.0d);
            } else if (!pointSelected) {
                Location mapCenterLocation = ToolControl.getMapCenterLocation();
                Location nearestToCenter = this.pointsEditor.findNearestPoint(mapCenterLocation, tolerance);
                if (nearestToCenter != null) {
                    mapController.moveToLocationZoom(nearestToCenter, 0.0d);
                } else {
                    mapController.requestRedraw();
                }
            } else {
                mapController.requestRedraw();
            }
        }
        // Every gesture this tool receives is consumed, including single taps outside PointsEdit.
        return true;
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent keyEvent) {
        // Key handling is left entirely to toolControl, whose result decides whether the key is
        // consumed.
        return this.toolControl.onKeyPressed(keyCode);
    }

    @Override
    public void onMapStopped() {
        // After super's handling, a map stop in PointsEdit calls moveSelectedPoint; onZoomFinished
        // does the same after a zoom.
        super.onMapStopped();
        if (this.toolControl.getMode() == ToolMode.PointsEdit) {
            this.pointsEditor.moveSelectedPoint();
        }
    }

    @Override
    public void onFabClick() {
        // The FAB's only action here is cancelMode on the control.
        this.toolControl.cancelMode();
    }

    @Override
    public void onZoomFinished() {
        super.onZoomFinished();
        if (this.toolControl.getMode() == ToolMode.PointsEdit) {
            this.pointsEditor.moveSelectedPoint();
        }
    }

    public FeatureTypeAdapter createPointAdapter() {
        // Adapter over elements filtered through isPointElement, so null entries and non-point
        // types are left out.
        return new FeatureTypeAdapter(this.elements, element -> isPointElement(element), true);
    }

    public String findElementName(LayerQuery layerQuery) {
        if (layerQuery == null) {
            return null;
        }
        // Linear search by typeId that returns the graphType of the first match. Duplicate ids
        // resolve to the earliest loaded entry, and no match returns null.
        for (Feature2 element : this.elements) {
            if (element.typeId.equals(layerQuery.getTypeId())) {
                return element.graphType;
            }
        }
        return null;
    }

    public String getSelectedLayer() {
        // Needs zwsLayer, so setupControls must have passed the layer check.
        return this.zwsLayer.getSelectedLayer();
    }

    public final void showLoadError() {
        // The banner is set before onBackPressed, which from Init or Selection switches the map to
        // the Info tool.
        this.toolControl.setBannerText(R.string.data_loading_msg_error);
        onBackPressed();
    }

    /**
     * Capability result. Failure shows an error and backs out, pointsOnly layers are refused, and
     * otherwise snapToNodes is stored before types are fetched. The flags come in the order the
     * capabilities are stored (IdSearch, NoEdit, GpsOnly): a NoEdit layer is refused, and a GpsOnly
     * layer is read-only for placing at the map centre (the GPS buttons stay).
     */
    public final void onObjectLoaded(boolean success, MapPoint center, boolean snapToNodes, boolean pointsOnly, boolean readOnly, String msg) {
        if (!success) {
            MainActivity.instance.showErrorByResId(R.string.data_loading_msg_error);
            // The error message shows at once; the banner and the back-out are posted to the main
            // handler.
            TokenizedMainHandler.post(() -> showLoadError());
        } else if (pointsOnly) {
            TokenizedMainHandler.post(() -> showEditNotSupported());
        } else {
            // Both flags are stored on the control before the type request, so they are in place
            // by the time the types arrive.
            this.toolControl.readOnly = readOnly;
            this.toolControl.snapToNodes = snapToNodes;
            TaskScheduler2.INSTANCE.fetchSelection(this.zwsLayer, 72, 72, new PrimitivesLoadCallback(this, null));
        }
    }
}
