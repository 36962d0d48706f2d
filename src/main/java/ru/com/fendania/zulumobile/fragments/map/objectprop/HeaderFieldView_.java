/*
 * Assembles a ready HeaderFieldView. The constructor registers it with its own ComponentScope, and
 * build calls onFinishInflate, which inflates zws_field_header once and notifies the scope.
 * bindViews binds the label from fieldKey and the icon from fieldIcon. It attaches a
 * HeaderFieldClickListener to the label, since fieldKey is the id the base class's toggleExpand is
 * tagged with.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.content.Context;
import android.view.View;

import ru.com.fendania.zulumobile.R;

import unnamed.ComponentScope;

public final class HeaderFieldView_
        extends HeaderFieldView
        implements unnamed.ViewFinder, unnamed.HostLifecycle {

    public boolean alreadyInflated_ = false;

    public final ComponentScope inflateHelper = new ComponentScope();

    public HeaderFieldView_(Context context) {
        super(context);
        initHooks();
    }

    public static HeaderFieldView build(Context context) {
        HeaderFieldView_ fragment = new HeaderFieldView_(context);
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
        this.iconView = root.internalFindViewById(R.id.fieldIcon);

        {
            View view = valueView;
            if(view!=null){
                view.setOnClickListener(new HeaderFieldClickListener(this));
            }
        }
    }

    @Override
    public void onFinishInflate() {
        // Inflating only on the first call keeps build and any later onFinishInflate from adding
        // the header layout twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            View.inflate(getContext(), R.layout.zws_field_header, this);
            inflateHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
