/*
 * Concrete ToolControl that builds its own view tree from the tool_map_downloader layout.
 * Construction registers the control with its own ComponentScope. create then calls
 * onFinishInflate, which inflates the layout once and notifies that scope. bindViews looks up the
 * four views through a ViewFinder and attaches a SeekListener to the zoom bar.
 */
package ru.com.fendania.zulumobile.core.tools.downloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import ru.com.fendania.zulumobile.R;

import unnamed.ComponentScope;
import unnamed.HostLifecycle;
import unnamed.LayerLoader;
import unnamed.ViewFinder;

@SuppressLint("ViewConstructor")
public final class ToolControl_ extends ToolControl
    implements ViewFinder, HostLifecycle {

  public boolean inflated = false;

  public final ComponentScope inflateHelper = new ComponentScope();

  public ToolControl_(LayerLoader loader, Context context) {
    super(loader, context);
    init();
  }

  /**
   * Calling onFinishInflate here inflates the layout straight away, so a control returned by
   * create already has its children.
   */
  public static ToolControl create(LayerLoader loader, Context context) {
    ToolControl_ control = new ToolControl_(loader, context);
    control.onFinishInflate();
    return control;
  }

  /**
   * The own scope is made current only while registering, and the previous one is restored
   * afterwards, so the current scope is the same once init returns.
   */
  private void init() {
    ComponentScope oldHelper = ComponentScope.swap(inflateHelper);
    ComponentScope.register(this);
    ComponentScope.swap(oldHelper);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onFinishInflate() {
    // The flag limits inflation to the first call, even if onFinishInflate runs again after
    // create; super.onFinishInflate is still called every time.
    if (!inflated) {
      inflated = true;
      View.inflate(getContext(), R.layout.tool_map_downloader, this);
      inflateHelper.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void bindViews(ViewFinder ctx) {
    tileDownloadView = ctx.internalFindViewById(R.id.tileDownload);
    offlineDownloadView = ctx.internalFindViewById(R.id.offlineDownload);
    mainLabel = ctx.internalFindViewById(R.id.mainLabel);
    SeekBar sb = ctx.internalFindViewById(R.id.maxZLevel);
    zoomBar = sb;
    // If the layout has no maxZLevel view, zoomBar stays null and no listener is attached.
    if (sb!=null) {
      sb.setOnSeekBarChangeListener(new SeekListener(this) );
    }
  }
}
