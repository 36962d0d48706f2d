/*
 * Concrete connected-search control that inflates tool_nt_find_connected into itself and wires the
 * inherited element spinner, the ignore check box and the type spinner. Construction registers the
 * control with its own ComponentScope. create then calls onFinishInflate, which inflates once and
 * notifies that scope.
 */
package ru.com.fendania.zulumobile.core.tools.nt;

import android.content.Context;
import android.view.View;

import ru.com.fendania.zulumobile.R;

import unnamed.ComponentScope;
import unnamed.HostLifecycle;
import unnamed.ViewFinder;

public final class NetworkFindConnectedToolControl_ extends NetworkFindConnectedToolControl implements ViewFinder, HostLifecycle {

  public boolean inflated = false;
  public final ComponentScope _frameworkInjector = new ComponentScope();

  /**
   * The control is returned with its layout already inflated, ready to be added to the toolbar.
   */
  public static NetworkFindConnectedToolControl create(Context tmp0) {
    NetworkFindConnectedToolControl_ control = new NetworkFindConnectedToolControl_(tmp0);
    control.onFinishInflate();
    return control;
  }

  public NetworkFindConnectedToolControl_(Context tmp0) {
    super(tmp0);
    init();
  }

  private void init() {
    ComponentScope savedScope = ComponentScope.swap(_frameworkInjector);
    ComponentScope.register(this);
    ComponentScope.swap(savedScope);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  /**
   * The layout must contain all three ids, because populateAdapter uses both spinners without a
   * null check.
   */
  @Override
  public void bindViews(ViewFinder ctx) {
    elementSpinner = ctx.internalFindViewById(R.id.flagSpinner);
    ignoreCheck = ctx.internalFindViewById(R.id.ignoreState);
    typeSpinner = ctx.internalFindViewById(R.id.ntConnectedType);
  }

  @Override
  public void onFinishInflate() {
    // The flag keeps a repeated call from inflating the layout a second time; super still runs
    // each time.
    if (inflated) {
    } else {
      inflated = true;
      View.inflate(getContext(), R.layout.tool_nt_find_connected, this);
      _frameworkInjector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
}
