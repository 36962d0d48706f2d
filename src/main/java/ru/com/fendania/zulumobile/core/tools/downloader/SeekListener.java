/*
 * Forwards each seek bar progress change, whether user-made or programmatic, to the downloader
 * control's onZoomChanged; touch start and stop events are ignored.
 */
package ru.com.fendania.zulumobile.core.tools.downloader;

import android.widget.SeekBar;

public class SeekListener implements SeekBar.OnSeekBarChangeListener {
  public final ToolControl_ toolControl;

  public SeekListener(ToolControl_ toolControl) {
    this.toolControl = toolControl;
  }

  @Override
  public void onProgressChanged(SeekBar s, int pr, boolean fr) {
    toolControl.onZoomChanged();
  }

  @Override
  public void onStartTrackingTouch(SeekBar s) {

  }

  @Override
  public void onStopTrackingTouch(SeekBar s) {

  }
}
