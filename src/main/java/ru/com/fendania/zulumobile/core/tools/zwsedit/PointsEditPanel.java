/*
 * Edits the vertices of an existing object through the tool's pointsEditor. Selecting a vertex or
 * a midpoint changes which buttons are shown, and the add, delete and create buttons act on the
 * editor. onOpen sends the collected undo history to the scheduler. The reply arrives in
 * onEditResult and is posted on to onEditFinished, which reloads the affected tiles, clears the
 * history and returns the tool to Selection mode.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.utils.RectD;

import unnamed.BindView;
import unnamed.GeoMath;
import unnamed.FeatureTypeAdapter;
import unnamed.LayerScheduler;
import unnamed.OnClick;
import unnamed.ResourceBinding2;
import unnamed.RunOnUiThread;
import unnamed.TaskScheduler2;
import unnamed.TokenizedMainHandler;

@SuppressLint("ViewConstructor")
@ResourceBinding2(resName = "tool_zws_edit_points")
public class PointsEditPanel extends AbstractEditToolPanel {
    @BindView(resName = "message")
    public TextView messageView;

    @BindView(resName = "edit_addNode")
    public Button addNodeButton;

    @BindView(resName = "edit_deleteNode")
    public Button deleteNodeButton;

    @BindView(resName = "edit_createObject")
    public Button createObjectButton;

    public PointsEditPanel(Context context, ZwsEditTool host) {
        super(context, host);
    }

    @Override
    public void reload() {
        updateVisibility();
        // The action button gets the confirm-all image here, but whether it is shown is decided in
        // updateVisibility from the undo history.
        this.tool.actionButton.setImageResource(R.drawable.action_confirm_all);
        this.tool.pointsEditor.reset();
    }

    @Override
    public void onOpen() {
        // Without undo history there is nothing to submit and the call does nothing. Otherwise the
        // selection is dropped first and the history goes to checkPermission, with onEditResult as
        // the reply.
        if (this.tool.pointsEditor.hasUndo()) {
            this.tool.pointsEditor.deselect();
            TaskScheduler2.INSTANCE.checkPermission(this.tool.zwsLayer, this.tool.pointsEditor.getHistory(), this::onEditResult);
        }
    }

    @Override
    @RunOnUiThread
    public void updateVisibility() {
        // A selected vertex offers delete and create, a selected midpoint offers only add, and
        // with neither selected only the hint message is shown.
        if (this.tool.pointsEditor.isPointSelected()) {
            this.messageView.setVisibility(View.GONE);
            this.deleteNodeButton.setVisibility(View.VISIBLE);
            this.addNodeButton.setVisibility(View.GONE);
            this.createObjectButton.setVisibility(View.VISIBLE);
        } else if (this.tool.pointsEditor.isMidpointSelected()) {
            this.messageView.setVisibility(View.GONE);
            this.addNodeButton.setVisibility(View.VISIBLE);
            this.deleteNodeButton.setVisibility(View.GONE);
            this.createObjectButton.setVisibility(View.GONE);
        } else {
            this.messageView.setVisibility(View.VISIBLE);
            this.deleteNodeButton.setVisibility(View.GONE);
            this.addNodeButton.setVisibility(View.GONE);
            this.createObjectButton.setVisibility(View.GONE);
        }
        // The confirm button is visible only while there are edits waiting to be sent.
        this.tool.actionButton.setVisibility(this.tool.pointsEditor.hasUndo() ? View.VISIBLE : View.GONE);
    }

    @OnClick(resName = "edit_addNode")
    public void onAddNodeClicked() {
        this.tool.pointsEditor.insertPoint();
    }

    @OnClick(resName = "edit_deleteNode")
    public void onDeleteNodeClicked() {
        this.tool.pointsEditor.deletePoint();
    }

    @OnClick(resName = "edit_createObject")
    public void onCreateObjectClicked() {
        final FeatureTypeAdapter adapter = this.tool.createPointAdapter();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Picking an entry applies its type to the selected point through editPoint and then calls
        // onOpen, so the change is submitted immediately.
        builder.setAdapter(adapter, (dialog, which) -> {
            this.tool.pointsEditor.editPoint(adapter.getItem(which));
            onOpen();
        });
        builder.show();
    }

    public final void onEditResult(boolean success, List polygons, List ids) {
        // The id list is dropped; only the success flag and the geometry are passed on, posted to
        // the main handler.
        TokenizedMainHandler.post(() -> onEditFinished(success, polygons));
    }

    public final void onEditFinished(boolean success, List polygons) {
        if (success) {
            RectD targetRect = new RectD();
            GeoMath.projectAll(polygons, null, targetRect);
            this.tool.zwsLayer.loadTiles(targetRect);
            if (MainActivity.instance != null) {
                LayerScheduler.obtainTile(this.tool.zwsLayer.getLayerId()).post();
                ZuluMobileApp.MC.requestRedraw();
            }
            // History is cleared only after success; a failed submit keeps it, but the mode below
            // still changes to Selection.
            this.tool.pointsEditor.getHistory().clear();
            updateVisibility();
        }
        this.tool.toolControl.setMode(ToolMode.Selection);
    }
}
