/*
 * Panel of actions on the selected object: delete, exclude, point editing and switching to move
 * mode. Delete and exclude ask for confirmation, then send the request with a stored callback.
 * That callback posts the matching finish method to TokenizedMainHandler. The finish methods
 * reload tiles over the object's bounds on success, then clear the selection and return to
 * Selection mode. updateVisibility decides which of the edit and exclude buttons to show for the
 * current selection.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.utils.RectD;

import unnamed.BindView;
import unnamed.LayerDeleteListener;
import unnamed.LayerQuery;
import unnamed.LayerScheduler;
import unnamed.OfflineModeHelper;
import unnamed.OnClick;
import unnamed.ResourceBinding2;
import unnamed.TaskScheduler2;
import unnamed.TokenizedMainHandler;

@SuppressLint("ViewConstructor")
@ResourceBinding2(resName = "tool_zws_edit_actions")
public class ObjectActionsPanel extends AbstractEditToolPanel {

  @BindView(resName = "excludeObject")
  public Button excludeButton;
  @BindView(resName = "editObject")
  public Button editButton;

  /**
   * Each callback is stored once, so the same listener instance goes with every request of its
   * kind.
   */
  public final LayerDeleteListener deleteCallback;
  public final LayerDeleteListener excludeCallback;

  public ObjectActionsPanel(Context context, ZwsEditTool tool) {
    super(context, tool);
    deleteCallback = this::finishDeleteSbb;
    excludeCallback = this::finishExcludeSbb;
  }

  @Override
  public void reload() {
    updateVisibility();
  }

  @Override
  public void updateVisibility() {
    tool.actionButton.setVisibility(View.GONE);
    LayerQuery v = tool.toolControl.getSelectedElement();

    // Show edit for lines and areas
    if (v != null) {
      // Line and area objects get the edit button. Any other kind gets the exclude button, but
      // only when the layer is not available offline.
      String baseName = tool.findElementName(v);
      if ("Line".equals(baseName) || "Area".equals(baseName)) {
        editButton.setVisibility(View.VISIBLE);
        excludeButton.setVisibility(View.GONE);
      } else {
        editButton.setVisibility(View.GONE);
        excludeButton.setVisibility(OfflineModeHelper.isLayerAvailable(tool.zwsLayer.getLayerId()) ? View.GONE : View.VISIBLE);
      }
    } else {
      editButton.setVisibility(View.GONE);
      excludeButton.setVisibility(View.GONE);
    }
  }

  @OnClick(resName = "deleteObject")
  public void deleteObject() {
    LayerQuery selectedGruid = tool.toolControl.getSelectedElement();
    if (selectedGruid != null) {
      final String rowId = selectedGruid.getId();
      // rowId is captured now, so the delete targets the object selected when the dialog opened.
      MainActivity.instance.showConfirm(
          MainActivity.instance.getString(R.string.delete_element_title, rowId),
          MainActivity.instance.getString(R.string.delete_element_message),
          () -> performDelete(rowId));
    }
  }

  @OnClick(resName = "excludeObject")
  public void excludeObject() {
    LayerQuery selectedGruid = tool.toolControl.getSelectedElement();
    if (selectedGruid != null) {
      final String rowId = selectedGruid.getId();
      MainActivity.instance.showConfirm(
          MainActivity.instance.getString(R.string.exclude_element_title, rowId),
          MainActivity.instance.getString(R.string.exclude_element_message),
          () -> performExclude(rowId));
    }
  }

  public final void performDelete(String elementId) {
    // The result arrives in finishDeleteSbb, which passes the handling on through
    // TokenizedMainHandler.
    TaskScheduler2.INSTANCE.fetchStringData(tool.zwsLayer, elementId, deleteCallback);
  }

  public final void performExclude(String elementId) {
    TaskScheduler2.INSTANCE.fetchStringDataAlt(tool.zwsLayer, elementId, excludeCallback);
  }

  public final void finishDelete(boolean isSuccess, String rowId) {
    LayerQuery selectedGruid = tool.toolControl.getSelectedElement();
    // Tiles are reloaded only if the request succeeded and the same object is still selected; if
    // the selection changed in the meantime, the reload is skipped.
    if (isSuccess && selectedGruid != null && rowId.equals(selectedGruid.getId())) {
      RectD mapArea = new RectD();
      selectedGruid.addBounds(mapArea);
      tool.zwsLayer.loadTiles(mapArea);

      if (MainActivity.instance != null) {
        LayerScheduler.obtainTile(tool.zwsLayer.getLayerId()).post();
        ZuluMobileApp.MC.refreshMap();
      }
    }

    // The selection is cleared and the mode reset whether or not the request succeeded.
    tool.toolControl.setSelectedElement(null);
    tool.toolControl.setMode(ToolMode.Selection);
  }

  public final void finishDeleteSbb(boolean isSuccess, String rowId) {
    // The handling is posted through TokenizedMainHandler instead of running inside the callback
    // itself.
    TokenizedMainHandler.post(() -> finishDelete(isSuccess, rowId));
  }

  public final void finishExclude(boolean isSuccess, String rowId) {
    LayerQuery selectedGruid = tool.toolControl.getSelectedElement();
    // Same rule as finishDelete: reload only for a successful result on the still-selected object,
    // then always reset.
    if (isSuccess && selectedGruid != null && rowId.equals(selectedGruid.getId())) {
      RectD mapArea = new RectD();
      selectedGruid.addBounds(mapArea);
      tool.zwsLayer.loadTiles(mapArea);

      if (MainActivity.instance != null) {
        LayerScheduler.obtainTile(tool.zwsLayer.getLayerId()).post();
        ZuluMobileApp.MC.refreshMap();
      }
    }

    tool.toolControl.setSelectedElement(null);
    tool.toolControl.setMode(ToolMode.Selection);
  }

  public final void finishExcludeSbb(boolean isSuccess, String rowId) {
    TokenizedMainHandler.post(() -> finishExclude(isSuccess, rowId));
  }

  @OnClick(resName = "editObject")
  public void switchToEdit() {
    // Points editing is offered only for lines and areas, because updateVisibility hides this
    // button for other kinds.
    tool.toolControl.setMode(ToolMode.PointsEdit);
    ZuluMobileApp.MC.refreshMap();
  }

  @OnClick(resName = "switchToMoveObject")
  public void switchToMove() {
    tool.toolControl.setMode(ToolMode.MoveDelete);
    ZuluMobileApp.MC.refreshMap();
  }
}
