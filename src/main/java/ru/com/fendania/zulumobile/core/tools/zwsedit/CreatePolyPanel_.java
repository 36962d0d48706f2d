/*
 * Concrete create-polygon panel that inflates its layout in code and wires its views by id. build
 * constructs the panel and calls onFinishInflate, which inflates once and notifies the view scope.
 * bindViews stores the message and add-point views and attaches a listener object to each of the
 * four buttons that exists in the layout.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import ru.com.fendania.zulumobile.R;

import unnamed.ComponentScope;
import unnamed.HostLifecycle;
import unnamed.ViewFinder;

@SuppressLint("ViewConstructor")
public final class CreatePolyPanel_ extends CreatePolyPanel
    implements ViewFinder, HostLifecycle {
  public final ComponentScope viewInjector = new ComponentScope();

  public boolean inflated = false;

  public CreatePolyPanel_(Context context, ZwsEditTool tool) {
    super(context, tool);
    injectViews();
  }

  private void injectViews() {
    // Uses the same scope swap as the other panels: registration goes into this panel's scope, and
    // the previous scope is restored.
    final ComponentScope previousInjector = ComponentScope.swap(viewInjector);
    ComponentScope.register(this);
    ComponentScope.swap(previousInjector);
  }

  public static CreatePolyPanel build(Context context, ZwsEditTool tool) {
    CreatePolyPanel_ instance = new CreatePolyPanel_(context, tool);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    // Guards against inflating the layout a second time.
    if (!this.inflated) {
      this.inflated = true;
      inflate(getContext(), R.layout.tool_zws_edit_create_poly, this);
      viewInjector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T)findViewById(id);
  }

  @Override
  public void bindViews(ViewFinder finder) {
    messageView = finder.internalFindViewById(R.id.message);
    addPointButton = finder.internalFindViewById(R.id.addPoint);
    final View deletePointView = finder.internalFindViewById(R.id.deletePoint);
    final View clearPointView = finder.internalFindViewById(R.id.clearPoint);
    final View addPointGPSView = finder.internalFindViewById(R.id.addPointGPS);

    // Each listener is attached only if its button exists in the inflated layout, so a layout
    // without one of them does not fail here.
    if (deletePointView != null) {
      deletePointView.setOnClickListener(new CreatePolyListener(this));
    }

    if (clearPointView != null) {
      clearPointView.setOnClickListener(new CreatePolyFirstClickListener(this));
    }

    // addPointButton is kept in a field because refreshRuler changes its visibility without a null
    // check.
    if (addPointButton != null) {
      addPointButton.setOnClickListener(new CreatePolySecondClickListener(this));
    }

    if (addPointGPSView != null) {
      addPointGPSView.setOnClickListener(new CreatePolyThirdClickListener(this));
    }
  }
}
