/*
 * Concrete move panel that inflates its layout in code and wires its three buttons. build
 * constructs the panel and calls onFinishInflate. bindViews keeps moveButton for updateVisibility
 * and attaches a listener object to each button it finds.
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
public final class MoveObjectPanel_ extends MoveObjectPanel
    implements ViewFinder, HostLifecycle {
  public final ComponentScope viewInjector = new ComponentScope();

  public boolean inflated = false;

  public MoveObjectPanel_(Context context, ZwsEditTool tool) {
    super(context, tool);
    injectViews();
  }

  private void injectViews() {
    // Registers this panel in its own scope and restores the previous scope afterwards.
    final ComponentScope previousInjector = ComponentScope.swap(viewInjector);
    ComponentScope.register(this);
    ComponentScope.swap(previousInjector);
  }

  public static MoveObjectPanel build(Context context, ZwsEditTool tool) {
    MoveObjectPanel_ instance = new MoveObjectPanel_(context, tool);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    // The layout is inflated only on the first call; later calls just reach the superclass.
    if (!this.inflated) {
      this.inflated = true;
      inflate(getContext(), R.layout.tool_zws_edit_move_object, this);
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
    moveButton = finder.internalFindViewById(R.id.moveObject);
    final View dupObjectButton = finder.internalFindViewById(R.id.dupObject);
    final View moveObjectGpsButton = finder.internalFindViewById(R.id.moveObjectGPS);

    // moveButton has to be found here, because updateVisibility uses it without a null check.
    if (moveButton != null) {
      moveButton.setOnClickListener(new MoveObjectFirstClickListener(this));
    }

    if (dupObjectButton != null) {
      dupObjectButton.setOnClickListener(new MoveObjectSecondClickListener(this));
    }

    if (moveObjectGpsButton != null) {
      moveObjectGpsButton.setOnClickListener(new MoveObjectThirdClickListener(this));
    }
  }
}
