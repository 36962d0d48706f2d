/*
 * Handles the feature types loaded for the edit layer. On success it replaces the tool's element
 * list and wraps it in a FeatureTypeAdapter. An adapter with entries is installed and the mode
 * moves to Selection; an adapter with none reports an error and backs out of the tool. On failure
 * only an error banner is set. Mode and banner changes are posted to the main handler.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ui.widget.ConstructorMarker;

import unnamed.Feature2;
import unnamed.FeatureTypeAdapter;
import unnamed.MapPoint;
import unnamed.ResultListener2;
import unnamed.TokenizedMainHandler;

public final class PrimitivesLoadCallback implements ResultListener2 {
    public final ZwsEditTool tool;

    public PrimitivesLoadCallback(ZwsEditTool zwsEditTool, ConstructorMarker marker) {
        this(zwsEditTool);
    }

    public PrimitivesLoadCallback(ZwsEditTool zwsEditTool) {
        this.tool = zwsEditTool;
    }

    @Override
    public void onResult(boolean success, List<Feature2> list, MapPoint mapPoint) {
        // With no activity instance the result is dropped, tool state included.
        if (MainActivity.instance == null) {
            return;
        }
        if (success) {
            // The list is replaced, not merged, so a reload discards previously loaded types.
            this.tool.elements.clear();
            this.tool.elements.addAll(list);
            FeatureTypeAdapter typeAdapter = new FeatureTypeAdapter(this.tool.elements);
            // A zero-count adapter leaves nothing to pick: the error shows as a message now, then
            // as a banner just before onBackPressed runs.
            if (typeAdapter.getCount() == 0) {
                MainActivity.instance.showErrorByResId(R.string.data_loading_only_privitives_error);
                TokenizedMainHandler.post(() -> showOnlyPrimitivesError());
                return;
            }
            this.tool.toolControl.setAdapter(typeAdapter);
            TokenizedMainHandler.post(() -> switchToSelection());
            return;
        }
        // The failure path leaves the mode unchanged and only sets the banner.
        TokenizedMainHandler.post(() -> showLoadErrorBanner());
    }

    public final void showOnlyPrimitivesError() {
        this.tool.toolControl.setBannerText(R.string.data_loading_only_privitives_error);
        this.tool.onBackPressed();
    }

    public final void switchToSelection() {
        this.tool.toolControl.setMode(ToolMode.Selection);
    }

    public final void showLoadErrorBanner() {
        this.tool.toolControl.setBannerText(R.string.data_loading_msg_error);
    }
}
