/*
 * The concrete table class that inflates rr_details into an RRFeatureView and fills it with rows.
 * build constructs the view, which registers it with its own ComponentScope, and then calls
 * onFinishInflate to inflate once and notify that scope. bindViews binds no child views; it only
 * calls populateViews.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import ru.com.fendania.zulumobile.core.tasks.rest.entities.RRFeature;

import unnamed.ComponentScope;
import unnamed.HostLifecycle;
import unnamed.ViewFinder;

@SuppressLint("ViewConstructor")
public final class RRFeatureView_ extends RRFeatureView
        implements ViewFinder, HostLifecycle
{

    public boolean inflated_ = false;
    public final ComponentScope componentBus_ = new ComponentScope();

    public RRFeatureView_(Context context, RRFeature feature) {
        super(context, feature);
        initInjection();
    }

    /**
     * Prefer build over the bare constructor, because only onFinishInflate inflates the layout.
     */
    public static RRFeatureView build(Context context, RRFeature feature) {
        RRFeatureView_ instance = new RRFeatureView_(context, feature);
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
        // populateViews starts with removeAllViews, so the children inflated from rr_details are
        // replaced by the generated rows.
        populateViews();
    }

    @Override
    public void onFinishInflate() {
        // inflated_ guards against inflating twice when onFinishInflate is called more than once;
        // super runs on every call.
        if (!inflated_) {
            inflated_ = true;
            inflate(getContext(), ru.com.fendania.zulumobile.R.layout.rr_details, this);
            componentBus_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
