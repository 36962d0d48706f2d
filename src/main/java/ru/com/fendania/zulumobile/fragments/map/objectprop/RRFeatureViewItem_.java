/*
 * The concrete row class that inflates rr_details_item into itself and wires its two text views.
 * build constructs the row, which registers it with its own ComponentScope, and then calls
 * onFinishInflate. That call inflates the layout once and notifies the scope. bindViews looks up
 * rr_key and rr_value through the given ViewFinder and fills them.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import unnamed.ComponentScope;
import unnamed.HostLifecycle;
import unnamed.ViewFinder;

@SuppressLint("ViewConstructor")
public final class RRFeatureViewItem_ extends RRFeatureViewItem
        implements ViewFinder, HostLifecycle
{

    public boolean inflated_ = false;
    public final ComponentScope componentBus_ = new ComponentScope();

    public RRFeatureViewItem_(Context context, String keyText, String valueText) {
        super(context, keyText, valueText);
        initInjection();
    }

    /**
     * Use build rather than the constructor alone: the constructor does not inflate the layout, so
     * without onFinishInflate the row has no child views.
     */
    public static RRFeatureViewItem build(Context context, String keyText, String valueText) {
        RRFeatureViewItem_ instance = new RRFeatureViewItem_(context, keyText, valueText);
        instance.onFinishInflate();
        return instance;
    }

    private void initInjection() {
        // register runs while componentBus_ is swapped in, and the scope returned by the first
        // swap is put back afterwards, so the surrounding scope is unchanged.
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
        keyView = ((TextView) finder.internalFindViewById(ru.com.fendania.zulumobile.R.id.rr_key));
        valueView = ((TextView) finder.internalFindViewById(ru.com.fendania.zulumobile.R.id.rr_value));
        // bindText comes after both assignments because it writes into keyView and valueView.
        bindText();
    }

    @Override
    public void onFinishInflate() {
        // inflated_ makes the layout inflate only on the first call, so a second onFinishInflate
        // adds no duplicate children; super is still called every time.
        if (!inflated_) {
            inflated_ = true;
            inflate(getContext(), ru.com.fendania.zulumobile.R.layout.rr_details_item, this);
            componentBus_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
