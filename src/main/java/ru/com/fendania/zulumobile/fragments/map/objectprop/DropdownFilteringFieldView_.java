/*
 * Builds a ready DropdownFilteringFieldView. The constructor registers the view with its own
 * ComponentScope, and build then calls onFinishInflate. That call inflates
 * zws_dropdown_filtering_field into this view once and reports the change to the scope. bindViews
 * resolves the label and value views through the supplied finder, which here looks up this view's
 * own children.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.content.Context;
import android.view.View;

import ru.com.fendania.zulumobile.R;

import unnamed.ComponentScope;

public final class DropdownFilteringFieldView_
        extends DropdownFilteringFieldView
        implements unnamed.ViewFinder, unnamed.HostLifecycle {

    /**
     * Guards onFinishInflate so the layout is added only once, even if onFinishInflate runs more
     * than once.
     */
    public boolean alreadyInflated_ = false;

    public final ComponentScope inflateHelper = new ComponentScope();

    public DropdownFilteringFieldView_(Context context) {
        super(context);
        initHooks();
    }

    public static DropdownFilteringFieldView build(Context context) {
        DropdownFilteringFieldView_ fragment = new DropdownFilteringFieldView_(context);
        fragment.onFinishInflate();
        return fragment;
    }

    private void initHooks() {
        ComponentScope oldContext = ComponentScope.swap(inflateHelper);
        ComponentScope.register(this);
        ComponentScope.swap(oldContext);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void bindViews(unnamed.ViewFinder root) {
        this.valueView = root.internalFindViewById(R.id.fieldKey);
        this.valueView2 = root.internalFindViewById(R.id.fieldValue);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            View.inflate(getContext(), R.layout.zws_dropdown_filtering_field, this);
            inflateHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
