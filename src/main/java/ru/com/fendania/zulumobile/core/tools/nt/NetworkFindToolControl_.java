/*
 * Concrete path-search control that inflates tool_nt_find_path into itself and wires the element
 * spinner and ignore check box. Construction registers the control with its own ComponentScope.
 * create then calls onFinishInflate, which inflates once and notifies that scope.
 */
package ru.com.fendania.zulumobile.core.tools.nt;

import android.content.Context;
import android.view.View;

import ru.com.fendania.zulumobile.R;

import unnamed.ComponentScope;
import unnamed.HostLifecycle;
import unnamed.ViewFinder;

public final class NetworkFindToolControl_ extends NetworkFindToolControl implements ViewFinder, HostLifecycle {

  public boolean inflated = false;
  public final ComponentScope _frameworkInjector = new ComponentScope();

  /**
   * The control is returned already inflated, so setupControls can add it at once.
   */
  public static NetworkFindToolControl create(Context tmp0) {
    NetworkFindToolControl_ control = new NetworkFindToolControl_(tmp0);
    control.onFinishInflate();
    return control;
  }

  public NetworkFindToolControl_(Context tmp0) {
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
   * Both ids must be present in the layout: populateAdapter and the search tools use these fields
   * without null checks.
   */
  @Override
  public void bindViews(ViewFinder ctx) {
    elementSpinner = ctx.internalFindViewById(R.id.flagSpinner);
    ignoreCheck = ctx.internalFindViewById(R.id.ignoreState);
  }

  @Override
  public void onFinishInflate() {
    // The flag keeps repeated calls from inflating the layout twice; super still runs each time.
    if (inflated) {
    } else {
      inflated = true;
      View.inflate(getContext(), R.layout.tool_nt_find_path, this);
      _frameworkInjector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }


}
