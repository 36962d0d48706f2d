/*
 * Panel for drawing a new line or area: the user adds points at the map centre or from GPS and
 * watches a running length and area readout. onOpen chooses how the element is created. Areas and
 * unlabelled lines go through a plain confirmation to createElement. Line types with labels shown
 * first look up existing objects at both ends, then open a dialog to pick start and end node
 * types, and createPipeline builds a RouteBuffer from the result. Every point edit ends in
 * updateVisibility, which posts refreshRuler. Spinner choices are stored per layer in the map's
 * layer data under two fixed keys.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapLayerData;
import ru.com.fendania.zulumobile.ui.widget.PatchedSpinner;
import ru.com.fendania.zulumobile.utils.json.JSONException;

import unnamed.BindView;
import unnamed.GeodesyUtils;
import unnamed.GeoMath;
import unnamed.GeometryType;
import unnamed.FeatureTypeAdapter;
import unnamed.ItemInfo;
import unnamed.JsonObject;
import unnamed.LayerQuery;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.OnClick;
import unnamed.ResourceBinding2;
import unnamed.RouteBuffer;
import unnamed.RulerTool;
import unnamed.StringUtils;
import unnamed.TaskScheduler2;
import unnamed.TokenizedMainHandler;

@SuppressLint("ViewConstructor")
@ResourceBinding2(resName = "tool_zws_edit_create_poly")
public class CreatePolyPanel extends AbstractEditToolPanel {

  public static final Logger2 log = LoggerFactory.getInstance().getLogger("CreatePolyPanel", true);

  @BindView(resName = "message")
  public TextView messageView;

  @BindView(resName = "addPoint")
  public View addPointButton;

  public CreatePolyPanel(Context context, ZwsEditTool tool) {
    super(context, tool);
  }

  /** Restore node spinner selection */
  public final void restoreSpinnerSelection(String key, PatchedSpinner spinner, FeatureTypeAdapter adapter) {
    // Reads the typeId and mode pair written by saveSpinnerSelection. Missing data, an empty
    // typeId, a mode of -1 or a pair the adapter cannot find all leave the current selection
    // unchanged.
    MapLayerData layerData = ZuluMobileApp.MC.getOrCreateLayerData(tool.zwsLayer.getLayerId());
    JsonObject aData = layerData.optJSONObject(key);
    if (aData != null) {
      final String typeId = aData.optString("typeId");
      final int quantity = aData.optInt("mode", -1);
      if (StringUtils.isNotEmpty(typeId) && quantity != -1) {
        int position = adapter.findPosition(typeId, quantity);
        if (position != -1) {
          spinner.setSelection(position);
        }
      }
    }
  }

  /** Let user set start and end nodes */
  public void showStartEndNodeDialog(final ItemInfo selectedType, final List<Location> locations, final LayerQuery[] startEndNodes) {
    // Moves the first and last drawn points in place onto the found nodes' coordinates, so the
    // polyline built later from the same list meets those nodes.
    applyNodeCoordinates(locations.get(0), startEndNodes[0]);
    applyNodeCoordinates(locations.get(locations.size() - 1), startEndNodes[1]);

    View spinnersRoot = LayoutInflater.from(getContext()).inflate(R.layout.tool_zws_edit_create_pipeline, null);

    final PatchedSpinner startNodeSpinner = spinnersRoot.findViewById(R.id.startNodeSpinner);
    FeatureTypeAdapter startNodeAdapter = tool.createPointAdapter();
    startNodeSpinner.setAdapter(startNodeAdapter);
    // The spinner starts on the none entry. If the found start node is in the adapter, its type is
    // forced and the spinner is locked and greyed; otherwise the last saved choice is restored.
    startNodeSpinner.setSelection(startNodeAdapter.getNonePosition());
    final int forcedStartNode = startNodeAdapter.indexOfNode(startEndNodes[0]);
    if (forcedStartNode != -1) {
      startNodeSpinner.setSelection(forcedStartNode);
      startNodeSpinner.setEnabled(false);
      startNodeSpinner.setBackgroundColor(0xFFCCCCCC);
    } else {
      restoreSpinnerSelection("editToolStartNodeSelectedType", startNodeSpinner, startNodeAdapter);
    }

    final PatchedSpinner endNodeSpinner = spinnersRoot.findViewById(R.id.endNodeSpinner);
    FeatureTypeAdapter endNodeAdapter = tool.createPointAdapter();
    endNodeSpinner.setAdapter(endNodeAdapter);
    endNodeSpinner.setSelection(endNodeAdapter.getNonePosition());
    final int forcedEndNode = endNodeAdapter.indexOfNode(startEndNodes[1]);
    if (forcedEndNode != -1) {
      endNodeSpinner.setSelection(forcedEndNode);

      endNodeSpinner.setEnabled(false);
      endNodeSpinner.setBackgroundColor(0xFFCCCCCC);
    } else {
      restoreSpinnerSelection("editToolEndNodeSelectedType", endNodeSpinner, endNodeAdapter);
    }

    // Runs only if the user confirms. forcedStartNode and forcedEndNode tell createPipeline which
    // ends already have an existing node.
    Runnable onCompleteDialog = () -> createPipeline(startNodeSpinner, startNodeAdapter, endNodeSpinner, endNodeAdapter, locations, selectedType, forcedStartNode, forcedEndNode);
    MainActivity.instance.showConfirmDialogRes(R.string.create_pipeline_title, 0, spinnersRoot, onCompleteDialog);
  }

  @Override
  public void reload() {
    this.tool.mapEventListener.clear();
    updateVisibility();
  }

  @Override
  public void onOpen() {
    // The selected type and the drawn points are both read before the tool switches back to
    // Selection mode.
    ItemInfo selectedType = tool.toolControl.getSelectedType();

    List<Location> locations = tool.mapEventListener.copyLocations();
    tool.toolControl.setMode(ToolMode.Selection);

    // Areas skip the two-point check here; createElement later requires more than two points for
    // them.
    if ("Area".equals(selectedType.getGraphType())) {
      askCreateElement(selectedType, locations, tool.mapEventListener.isShowLabels());
    } else {
      if (StringUtils.size(locations) >= 2) {
        // Lines with labels shown go through the node lookup and pipeline dialog, and other types
        // get a plain confirmation. A non-area with fewer than two points does nothing.
        if (selectedType.isLineType() && tool.mapEventListener.isShowLabels()) {
          confirmNodesThenCreate(selectedType, locations);
        } else {
          askCreateElement(selectedType, locations, tool.mapEventListener.isShowLabels());
        }
      }
    }
  }

  @Override
  public void updateVisibility() {
    // Posts refreshRuler instead of calling it, so every point edit refreshes buttons and readout
    // the same way.
    TokenizedMainHandler.post(this::refreshRuler);
  }

  public final void confirmNodesThenCreate(ItemInfo selectedType, List<Location> locations) {
    // The search radius is the ground resolution for the viewport width multiplied by the display
    // density, so it changes with zoom and screen.
    double bufferRadius = GeoMath.groundResolution(ZuluMobileApp.MC.getViewportRect().width()) * MainActivity.instance.getDisplayDensity();
    // Looks up layer objects near only the first and last points, passing 2 as the count, and
    // hands the result to onNodesSelected.
    TaskScheduler2.INSTANCE.fetchAlongRoute(new Location[] {locations.get(0),
            locations.get(locations.size() - 1)}, bufferRadius, tool.zwsLayer, 2,
            (startEndNodes, count) -> onNodesSelected(selectedType, locations, startEndNodes, count));
  }

  public final void askCreateElement(final ItemInfo selectedType, final List<Location> locations, final boolean showLabels) {
    final boolean isArea = "Area".equals(selectedType.getGraphType());
    MainActivity.instance.showConfirm(getResources().getString(R.string.create_element_title),
        getResources().getString(R.string.create_element_message, selectedType.getDisplayName()),
        () -> createElement(locations, isArea, selectedType, showLabels));
  }

  public final void onNodesSelected(ItemInfo selectedType, List locations, LayerQuery[] startEndNodes, int count) {
    // The dialog needs both ends, so any result other than exactly two entries drops the request
    // without a message.
    if (StringUtils.length(startEndNodes) != 2) {
      return;
    }

    showStartEndNodeDialog(selectedType, locations, startEndNodes);
  }

  public final void createElement(final List locations, final boolean isArea, final ItemInfo selectedType, final boolean showLabels) {
    // An area needs at least three points and a line at least two. For example, two points pass
    // for a line but not for an area.
    if (StringUtils.size(locations) > (isArea ? 2 : 1)) {
      double bufferRadius = GeoMath.groundResolution(ZuluMobileApp.MC.getViewportRect().width()) * MainActivity.instance.getDisplayDensity();
      TaskScheduler2.INSTANCE.addLocationPath(tool.zwsLayer, locations, bufferRadius,
              selectedType, showLabels, new ObjectCreationCallback(this));
    }
  }

  /** Adds a point received from GPS */
  public final void addPointAt(Location location) {
    tool.mapEventListener.addPoint(location);
    updateVisibility();
  }

  public final void onElementCreated(List location, boolean isArea, List rectangles, List affectedLayerNames) {
    // Reports the outcome through the same ObjectCreationCallback that createElement uses, with
    // the location list wrapped as a single entry.
    new ObjectCreationCallback(this).onResult(isArea, Arrays.asList(location), affectedLayerNames);
  }

  public final void createPipeline(PatchedSpinner startNodeSpinner, FeatureTypeAdapter startNodeAdapter, PatchedSpinner endNodeSpinner, FeatureTypeAdapter endNodeAdapter, List locations, ItemInfo selectedType, int forcedStartNode, int forcedEndNode) {
    // Save spinner selections for reuse
    saveSpinnerSelection("editToolStartNodeSelectedType", startNodeSpinner, startNodeAdapter);
    saveSpinnerSelection("editToolEndNodeSelectedType", endNodeSpinner, endNodeAdapter);

    // The polyline and both end markers share one buffer radius, computed the same way as the
    // lookup radius in confirmNodesThenCreate.
    double defaultBufferRadius = GeoMath.groundResolution(ZuluMobileApp.MC.getViewportRect().width()) * MainActivity.instance.getDisplayDensity();
    RouteBuffer routeBuffer = new RouteBuffer();
    routeBuffer.addPolyline(tool.getSelectedLayer(), locations, defaultBufferRadius, selectedType);

    // Add new end nodes where no existing node was found
    if (forcedStartNode == -1) {
      // The marker type comes from the start spinner and may still be the none entry.
      routeBuffer.addMarker(tool.getSelectedLayer(), (Location) locations.get(0), defaultBufferRadius, (ItemInfo) startNodeSpinner.getSelectedItem());
    }
    if (forcedEndNode == -1) {
      routeBuffer.addMarker(tool.getSelectedLayer(), (Location) locations.get(locations.size() - 1), defaultBufferRadius, (ItemInfo) endNodeSpinner.getSelectedItem());
    }

    // The locations are set after the polyline and markers are added. The buffer then goes to
    // checkPermission, whose callback leads to onElementCreated.
    routeBuffer.setLocations(locations);
    TaskScheduler2.INSTANCE.checkPermission(tool.zwsLayer, routeBuffer, (isArea, rectangles, affectedLayerNames) -> onElementCreated(locations, isArea, (List)rectangles, (List)affectedLayerNames));
  }

  public final void refreshRuler() {
    // The add-point button is hidden in read-only mode. The action button shows only with enough
    // points: more than two for a closed shape and more than one otherwise, so two points on a
    // closed shape keep it hidden.
    addPointButton.setVisibility(tool.toolControl.readOnly ? View.GONE : View.VISIBLE);
    tool.actionButton.setVisibility((tool.mapEventListener.getPointCount() > ((tool.mapEventListener.isClosed()) ? 2 : 1) ? View.VISIBLE : View.GONE));

    List<Location> points = tool.mapEventListener.copyLocations();
    if (StringUtils.isEmpty(points)) {
      messageView.setText("");
    } else {
      float length = 0;
      float area = 0;
      float totalLength;

      int pointCnt = points.size();
      // The length sums the distances between consecutive placed points only.
      for (int i = 1; i < pointCnt; i++) {
        length += points.get(i).distanceTo(points.get(i - 1));
      }

      Location currentLoc = new Location("Ruler");
      ZuluMobileApp.MC.getCenterGeo(currentLoc);

      // Add a segment from the last point to the current location
      float lastDistance = currentLoc.distanceTo(points.get(points.size() - 1));
      // Example: two points 100 m apart, with the map centre 30 m beyond the last one, give T 130
      // m and L 30 m.
      totalLength = length + lastDistance;

      // Add current location
      points.add(currentLoc);

      // With the map centre appended, the area covers the pending vertex. It is computed only when
      // there are at least three points after that, and shown only for closed shapes.
      if (StringUtils.size(points) > 2) {
        area = (float) GeodesyUtils.polygonArea(points);
      }

      String msg = "";
      msg += "T: " + RulerTool.formatDistance(totalLength);
      msg += "\n";
      msg += "L: " + RulerTool.formatDistance(lastDistance);
      if (tool.mapEventListener.isClosed()) {
        msg+= " S: " + RulerTool.formatArea(area);
      }
      messageView.setText(msg);
    }
  }

  @OnClick(resName = "addPoint")
  public void addPoint() {
    tool.mapEventListener.recenterOnView();
    updateVisibility();
  }

  @OnClick(resName = "addPointGPS")
  public void addPointGps() {
    // The point is added later, through addPointAt, when the GPS location arrives.
    MainActivity.instance.gpsHelper.requestLocation(this::addPointAt);
  }

  @OnClick(resName = "clearPoint")
  public void clearPoints() {
    tool.mapEventListener.clear();
    updateVisibility();
  }

  @OnClick(resName = "deletePoint")
  public void deleteLastPoint() {
    tool.mapEventListener.removeLastPoint();
    updateVisibility();
  }

  public final void saveSpinnerSelection(String key, PatchedSpinner spinner, FeatureTypeAdapter adapter) {
    MapLayerData layerData = ZuluMobileApp.MC.getOrCreateLayerData(tool.zwsLayer.getLayerId());
    JsonObject aData = new JsonObject();
    // Nothing is stored when no item is selected. A JSONException before the put leaves the
    // previously stored value in place.
    ItemInfo selectedItem = adapter.getItem(spinner.getSelectedItemPosition());
    if (selectedItem != null) {
      try {
        aData.putString("typeId", selectedItem.getTypeId());
        aData.putInt("mode", selectedItem.getModeNum());
        layerData.put(key, aData);
      } catch (JSONException ignored) {
      }
    }
  }

  public final void applyNodeCoordinates(Location l, LayerQuery nodeGruid) {
    // Only a Point node whose geometry is a single point is applied; null nodes and other shapes
    // leave the location as it was.
    if (nodeGruid == null) {
      return;
    }

    if (!"Point".equals(nodeGruid.getGraphType())) {
      return;
    }

    if (nodeGruid.geometry.getType() != GeometryType.POINT || nodeGruid.geometry.size() != 1) {
      return;
    }

    // Overwrites l in place from the Y and X of the node's only point.
    GeoMath.unprojectToLocation(nodeGruid.geometry.getPointY(0), nodeGruid.geometry.getPointX(0), l);
  }
}
