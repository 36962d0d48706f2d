/*
 * The concrete class that inflates mode_item_dd into a ZWSElementModeViewDD and binds its
 * background and text views. build constructs the item, which registers it with its own
 * ComponentScope, and then calls onFinishInflate to inflate once and notify the scope. The bind
 * methods of the parent use backgroundView and textView, so bindViews must have assigned them
 * first.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import unnamed.ComponentScope;
import unnamed.HostLifecycle;
import unnamed.ViewFinder;

public final class ZWSElementModeViewDD_ extends ZWSElementModeViewDD
        implements ViewFinder, HostLifecycle
{

    public boolean inflated_ = false;
    public final ComponentScope componentBus_ = new ComponentScope();

    public ZWSElementModeViewDD_(Context context) {
        super(context);
        initInjection();
    }

    /**
     * Use build rather than the bare constructor, since only onFinishInflate inflates the layout.
     */
    public static ZWSElementModeViewDD build(Context context) {
        ZWSElementModeViewDD_ instance = new ZWSElementModeViewDD_(context);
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
        // No cast is needed because backgroundView is a plain View, which the generic return type
        // infers; textView is cast and throws ClassCastException if the id holds another widget
        // type.
        backgroundView = finder.internalFindViewById(ru.com.fendania.zulumobile.R.id.modeItemImage);
        textView = ((TextView) finder.internalFindViewById(ru.com.fendania.zulumobile.R.id.modeItemText));
    }

    @Override
    public void onFinishInflate() {
        // inflated_ keeps repeated onFinishInflate calls from inflating the layout twice; super
        // runs every time.
        if (!inflated_) {
            inflated_ = true;
            inflate(getContext(), ru.com.fendania.zulumobile.R.layout.mode_item_dd, this);
            componentBus_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
