/*
 * The concrete class that inflates mode_item into a ZWSElementModeView and binds its image view.
 * build constructs the item, which registers it with its own ComponentScope, and then calls
 * onFinishInflate to inflate once and notify the scope. bindViews then assigns imageView, which
 * the parent's bind and hide methods depend on.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import unnamed.ComponentScope;
import unnamed.HostLifecycle;
import unnamed.ViewFinder;

public final class ZWSElementModeView_ extends ZWSElementModeView
        implements ViewFinder, HostLifecycle
{

    public boolean inflated_ = false;
    public final ComponentScope componentBus_ = new ComponentScope();

    public ZWSElementModeView_(Context context) {
        super(context);
        initInjection();
    }

    /**
     * Prefer build to the bare constructor, because the constructor does not inflate mode_item.
     */
    public static ZWSElementModeView build(Context context) {
        ZWSElementModeView_ instance = new ZWSElementModeView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void initInjection() {
        ComponentScope previousEventBus = ComponentScope.swap(componentBus_);
        ComponentScope.register(this);
        ComponentScope.swap(previousEventBus);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void bindViews(ViewFinder finder) {
        // modeItemImage must be an ImageView here; another widget type under that id throws
        // ClassCastException on the cast.
        imageView = ((ImageView) finder.internalFindViewById(ru.com.fendania.zulumobile.R.id.modeItemImage));
    }

    @Override
    public void onFinishInflate() {
        // inflated_ ensures the layout is inflated only once across repeated calls; super runs
        // every time.
        if (!inflated_) {
            inflated_ = true;
            inflate(getContext(), ru.com.fendania.zulumobile.R.layout.mode_item, this);
            componentBus_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
