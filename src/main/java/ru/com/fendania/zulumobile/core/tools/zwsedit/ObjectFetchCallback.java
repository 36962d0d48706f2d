/*
 * Turns the answer to an object lookup into a tool state. onResult passes the success flag and
 * array to showFetchResult through TokenizedMainHandler. A first element with geometry and a
 * current mode becomes the selected element, the mode becomes ObjectActions and the map may pan to
 * it. Any other outcome goes back to Selection, clears the edit overlay and shows an error
 * snackbar. Every path ends with a redraw.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapViewState;
import ru.com.fendania.zulumobile.utils.RectD;
import ru.com.fendania.zulumobile.ui.widget.ConstructorMarker;

import unnamed.ElementsCallback;
import unnamed.LayerQuery;
import unnamed.StringUtils;
import unnamed.TokenizedMainHandler;

public final class ObjectFetchCallback implements ElementsCallback {
    public final ZwsEditTool tool;

    public ObjectFetchCallback(ZwsEditTool zwsEditTool, ConstructorMarker marker) {
        this(zwsEditTool);
    }

    public ObjectFetchCallback(ZwsEditTool zwsEditTool) {
        this.tool = zwsEditTool;
    }

    @Override
    public void onResult(final boolean success, final LayerQuery[] featureArr, int resultCode) {
        // The result code is dropped; only the flag and the array reach the UI step.
        TokenizedMainHandler.post(() -> showFetchResult(success, featureArr));
    }

    public final void showFetchResult(boolean success, LayerQuery[] featureArr) {
        LayerQuery layerQuery;
        if (success) {
            // Only the first returned element is considered; with none, the not-found branch runs.
            if (StringUtils.length(featureArr) > 0) {
                layerQuery = featureArr[0];
            } else {
                layerQuery = null;
            }
            if (layerQuery == null || !layerQuery.hasGeometry() || layerQuery.getCurrentMode() == null) {
                this.tool.toolControl.setMode(ToolMode.Selection);
                this.tool.mapEventListener.clear();
                this.tool.toolControl.setSelectedElement(null);
                MainActivity.instance.showErrorSnackbarRes(R.string.zws_fetch_not_found);
            } else {
                this.tool.toolControl.setSelectedElement(layerQuery);
                this.tool.toolControl.setMode(ToolMode.ObjectActions);
                RectD rectD = new RectD();
                layerQuery.addBounds(rectD);
                // The pan is skipped only when the rectangle is empty and its left and top are
                // both 0; an empty rectangle elsewhere is still centred.
                if (!rectD.isEmpty() || rectD.left != 0.0d || rectD.top != 0.0d) {
                    MapViewState obtainAtCurrentZoom = MapViewState.obtainAtCurrentZoom();
                    // Animates only when the bounds' centre lies outside the current view; the
                    // view state is released either way.
                    if (!obtainAtCurrentZoom.containsPoint(rectD.centerX(), rectD.centerY())) {
                        ZuluMobileApp.MC.animateTo(rectD.centerX(), rectD.centerY(), 0.0d, 0.0f, true);
                    }
                    obtainAtCurrentZoom.release();
                }
            }
        } else {
            this.tool.toolControl.setMode(ToolMode.Selection);
            this.tool.mapEventListener.clear();
            this.tool.toolControl.setSelectedElement(null);
            MainActivity.instance.showErrorSnackbarRes(R.string.zws_fetch_info_failed);
        }
        ZuluMobileApp.MC.requestRedraw();
    }
}
