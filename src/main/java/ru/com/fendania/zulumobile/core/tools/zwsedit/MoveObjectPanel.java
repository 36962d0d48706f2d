/*
 * Panel for moving or duplicating the selected object. Both actions use the centre of the object's
 * bounds as the origin. startMove targets the map centre, while moveObjectGps targets a GPS
 * location through moveObjectTo. Results come back to onMoveFinished, which on success reloads
 * tiles at both points and refreshes the map. After each action the tool returns to Selection
 * mode.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.view.View;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.RectD;

import unnamed.BindView;
import unnamed.GeoMath;
import unnamed.LayerQuery;
import unnamed.MoveElementCallback;
import unnamed.LayerScheduler;
import unnamed.OnClick;
import unnamed.ResourceBinding2;
import unnamed.TaskScheduler2;

@SuppressLint("ViewConstructor")
@ResourceBinding2(resName = "tool_zws_edit_move_object")
public class MoveObjectPanel extends AbstractEditToolPanel {

  @BindView(resName = "moveObject")
  public View moveButton;
  /**
   * Created once in the constructor from onMoveFinished and passed to every move request.
   */
  public final MoveElementCallback moveCallback;

  public MoveObjectPanel(Context context, ZwsEditTool tool) {
    super(context, tool);
    moveCallback = this::onMoveFinished;
  }

  @Override
  public void reload() {
    updateVisibility();
  }

  @Override
  public void updateVisibility() {
    // The move button is hidden in read-only mode, and this panel leaves the shared action button
    // unused.
    moveButton.setVisibility(tool.toolControl.readOnly ? View.GONE : View.VISIBLE);
    tool.actionButton.setVisibility(View.GONE);
  }

  @OnClick(resName = "dupObject")
  public void dupObject() {
    startMove(true);
  }

  public final void moveObjectTo(Location origin, String rowId, Location delta) {
    TaskScheduler2.INSTANCE.updateLocation(tool.zwsLayer, origin, delta, rowId, false, delta, moveCallback);
  }

  public final void onMoveFinished(boolean isSuccess, Location origin, Location delta, String rowId) {
    // On failure nothing happens. On success the tiles around the old and new points are loaded again.
    if (isSuccess) {
      PointD sourcePoint = new PointD();
      GeoMath.projectMercator(origin, sourcePoint);
      PointD targetPoint = new PointD();
      GeoMath.projectMercator(delta, targetPoint);
      // Tiles are reloaded at both the origin and the target, so each area redraws with the
      // change.
      tool.zwsLayer.loadTilesAt(sourcePoint);
      tool.zwsLayer.loadTilesAt(targetPoint);

      if (MainActivity.instance != null) {
        LayerScheduler.obtainTile(tool.zwsLayer.getLayerId()).post();
        ZuluMobileApp.MC.refreshMap();
      }
    }
  }

  @OnClick(resName = "moveObject")
  public void moveObject() {
    startMove(false);
  }

  @OnClick(resName = "moveObjectGPS")
  public void moveObjectGps() {
    LayerQuery selectedGruid = tool.toolControl.getSelectedElement();
    if (selectedGruid != null) {
      String rowId = selectedGruid.getId();
      RectD objectRect = new RectD();
      selectedGruid.addBounds(objectRect);
      Location mOrigin = new Location("");
      // Unprojects the bounds centre, Y then X, into the origin location.
      GeoMath.unprojectToLocation(objectRect.centerY(), objectRect.centerX(), mOrigin);
      MainActivity.instance.gpsHelper.requestLocation((location) -> moveObjectTo(mOrigin, rowId, location));
    }

    // Selection mode is set right away, before the GPS location arrives.
    tool.toolControl.setMode(ToolMode.Selection);
  }

  public void startMove(boolean duplicate) {
    LayerQuery selectedGruid = tool.toolControl.getSelectedElement();
    if (selectedGruid != null) {
      String rowId = selectedGruid.getId();
      RectD selectedBounds = new RectD();
      selectedGruid.addBounds(selectedBounds);
      Location mOrigin = new Location("");
      GeoMath.unprojectToLocation(selectedBounds.centerY(), selectedBounds.centerX(), mOrigin);
      // The target is wherever the map is centred at the moment of the click.
      Location mDelta = ToolControl.getMapCenterLocation();

      // Passes the duplicate flag straight through, so moving and duplicating share this path.
      TaskScheduler2.INSTANCE.updateLocation(tool.zwsLayer, mOrigin, mDelta, rowId, duplicate, null, moveCallback);
    }

    // Runs even when nothing is selected.
    tool.toolControl.setMode(ToolMode.Selection);
  }  
}
