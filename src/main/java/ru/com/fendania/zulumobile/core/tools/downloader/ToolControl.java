/*
 * Shows a panel with a zoom-level seek bar and a label estimating how many tiles a download would
 * fetch at the chosen level. A change on the bar posts updateLabel to the main handler.
 * updateLabel multiplies the per-level tile count by the number of tile layers in the current
 * map's interactive layer. The view fields are assigned by ToolControl_'s bindViews and stay null
 * until then.
 */
package ru.com.fendania.zulumobile.core.tools.downloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapController;

import unnamed.BindView;
import unnamed.Collections2;
import unnamed.LayerLoader;
import unnamed.ProgressChangeHandler;
import unnamed.ResourceBinding2;
import unnamed.TokenizedMainHandler;

@SuppressLint("ViewConstructor")
@ResourceBinding2(resName = "tool_map_downloader")
public class ToolControl extends RelativeLayout {

  @BindView(resName = "maxZLevel")
  public SeekBar zoomBar;

  @BindView(resName = "mainLabel")
  public TextView mainLabel;

  @BindView(resName = "tileDownload")
  public View tileDownloadView;

  @BindView(resName = "offlineDownload")
  public View offlineDownloadView;

  public ToolControl(LayerLoader loader, Context context) {
    super(context);
  }

  @SuppressLint("SetTextI18n")
  @ProgressChangeHandler(resName = "maxZLevel")
  public void onZoomChanged() {
    // The label is refreshed through a posted task rather than inline, and the bar's progress is
    // read when that task runs, not when the change happened.
    TokenizedMainHandler.post(this::updateLabel);
  }

  public final void updateLabel() {
    int zlevel = zoomBar.getProgress();
    int tiles = 0;

    // If no map is loaded, the exception is swallowed, tiles stays 0 and the label shows n=0.
    try {
      tiles = Collections2.count(LayerLoader.getTileLayers(ZuluMobileApp.MC.currentMap.interactiveLayer));
    } catch (MapController.MapNotInstantiatedException e) { }

    long tlevel_tiles = LayerLoader.metaGetTilesOnLevel(zlevel) * tiles;
    String unit = Long.toString(tlevel_tiles);
    // The thresholds are tested in ascending order, so the largest one exceeded wins, and integer
    // division truncates. For example, 2,500,000 gives 2M and 1,500 gives 1K, while exactly 1000
    // stays 1000 because each test is strictly greater.
    if (tlevel_tiles>1000) {
      unit = (tlevel_tiles/1000) + "K";
    }
    if (tlevel_tiles>1000000) {
      unit = (tlevel_tiles/1000000) + "M";
    }
    if (tlevel_tiles>1000000000) {
      unit = (tlevel_tiles/1000000000) + "G";
    }
    mainLabel.setText("Z=" + zlevel + "\n" + "n=" + unit);
  }

}
