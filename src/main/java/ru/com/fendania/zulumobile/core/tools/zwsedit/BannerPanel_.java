/*
 * Concrete banner panel that inflates its layout in code and binds the message view. build
 * constructs the panel and calls onFinishInflate itself. That call inflates the layout once and
 * notifies this panel's view scope, and bindViews resolves the message view through a ViewFinder.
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
public final class BannerPanel_ extends BannerPanel
    implements ViewFinder, HostLifecycle {
  public final ComponentScope viewInjector = new ComponentScope();

  public boolean inflated = false;

  public BannerPanel_(Context context, ZwsEditTool tool) {
    super(context, tool);
    injectViews();
  }

  private void injectViews() {
    // Makes this panel's own scope current during registration, then restores the previous scope
    // so outer registrations are not affected.
    final ComponentScope previousInjector = ComponentScope.swap(viewInjector);
    ComponentScope.register(this);
    ComponentScope.swap(previousInjector);
  }

  public static BannerPanel build(Context context, ZwsEditTool tool) {
    BannerPanel_ instance = new BannerPanel_(context, tool);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    // The flag keeps the layout from being inflated twice if this method is called again.
    if (!this.inflated) {
      this.inflated = true;
      inflate(getContext(), R.layout.tool_zws_edit_banner, this);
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
  }
}
