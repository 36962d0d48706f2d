package unnamed;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.core.MapViewState;
import ru.com.fendania.zulumobile.core.tools.downloader.ToolControl;
import ru.com.fendania.zulumobile.core.tools.downloader.ToolControl_;

/**
 * Map area downloader tool: the toolbar holds a zoom level bar with the number of tiles the
 * visible area needs; the download button opens MapDownloaderFragment, which fills the tile
 * caches of the map's tile layers.
 */
public class LayerLoader extends MapTool {

    public ToolControl toolControl;

    /**
     * Tile loaders of the map's visible tile layers, or only of the layer with the given id when
     * layerId is not null.
     */
    public static List<MapRenderer2> getTileLayers(String layerId) throws MapController.MapNotInstantiatedException {
        TileMapLayers map = ZuluMobileApp.MC.requireMap();
        List<MapRenderer2> result = new ArrayList<>();
        synchronized (map.lock) {
            for (LayerSource layer : map.visibleTileLayers) {
                if (layerId == null || layerId.equals(layer.getLayerId())) {
                    result.add(layer.getActiveRenderer());
                }
            }
        }
        return result;
    }

    /**
     * Number of tiles covering the visible area on levels 0..level, the walk the download dialog
     * makes for each layer.
     */
    public static long metaGetTilesOnLevel(int level) {
        final MapViewState mapState = MapViewState.obtainAtCurrentZoom();
        double left = (double) (mapState.boundsRect.left - mapState.mapRect.left) / (double) mapState.mapRect.width();
        double top = (double) (mapState.boundsRect.top - mapState.mapRect.top) / (double) mapState.mapRect.height();
        double right = (double) (mapState.boundsRect.right - mapState.mapRect.left) / (double) mapState.mapRect.width();
        double bottom = (double) (mapState.boundsRect.bottom - mapState.mapRect.top) / (double) mapState.mapRect.height();
        mapState.release();
        if (Double.isNaN(left) || Double.isNaN(top) || Double.isNaN(right) || Double.isNaN(bottom)) {
            return 0L;
        }
        left = GeometryUtils.clampDouble(left, 0D, 1D);
        top = GeometryUtils.clampDouble(top, 0D, 1D);
        right = GeometryUtils.clampDouble(right, 0D, 1D);
        bottom = GeometryUtils.clampDouble(bottom, 0D, 1D);
        long total = 0L;
        for (int z = 0; z <= level; z++) {
            final double tileSize = 1.0D / (double) (1 << z);
            final long maxIndex = (1L << z) - 1L;
            final long tiles = (Math.min((long) (right / tileSize), maxIndex) - Math.min((long) (left / tileSize), maxIndex) + 1L)
                    * (Math.min((long) (bottom / tileSize), maxIndex) - Math.min((long) (top / tileSize), maxIndex) + 1L);
            total += tiles;
        }
        return total;
    }

    @Override
    public void setupControls(View bottomBar, Toolbar toolbar, FloatingActionButton toolbarFab, List<View> addedViews) {
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setBackgroundColor(Color.WHITE);
        toolbarFab.setVisibility(View.GONE);
        toolControl = ToolControl_.create(this, toolbar.getContext());
        toolbar.addView(toolControl, new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT));
        // The bar starts at the current zoom level.
        try {
            toolControl.zoomBar.setProgress(ZuluMobileApp.MC.requireMap().getZoomLevel());
        } catch (MapController.MapNotInstantiatedException ignored) {
        }
        toolControl.updateLabel();
        toolControl.tileDownloadView.setOnClickListener(v -> startDownload());
    }

    /**
     * Opens the download dialog for the visible area up to the chosen level, for all tile layers.
     */
    public void startDownload() {
        MainActivity.instance.showFragmentDialog(MapDownloaderFragment.TAG,
                MapDownloaderFragment.newInstance(toolControl.zoomBar.getProgress(), null), true, false);
    }

    @Override
    public boolean onBackPressed() {
        ZuluMobileApp.MC.setActiveTool(MapTool2.Info);
        return true;
    }

    @Override
    public void onZoomFinished() {
        if (toolControl != null) {
            toolControl.onZoomChanged();
        }
    }

    @Override
    public void onMapStopped() {
        if (toolControl != null) {
            toolControl.onZoomChanged();
        }
    }
}
