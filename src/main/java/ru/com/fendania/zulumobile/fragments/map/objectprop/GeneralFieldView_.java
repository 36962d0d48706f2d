/*
 * Assembles a ready GeneralFieldView. The constructor registers it with its own ComponentScope,
 * and build calls onFinishInflate, which inflates zws_field into this view on the first call only
 * and reports the change to the scope. bindViews looks up the key label and the text field and
 * attaches a GeneralFieldWatcher to the text field.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ru.com.fendania.zulumobile.R;

import unnamed.ComponentScope;

public final class GeneralFieldView_
        extends GeneralFieldView
        implements unnamed.ViewFinder, unnamed.HostLifecycle {

    public boolean alreadyInflated_ = false;

    public final ComponentScope inflateHelper = new ComponentScope();

    public GeneralFieldView_(Context context) {
        super(context);
        initHooks();
    }

    public static GeneralFieldView build(Context context) {
        GeneralFieldView_ fragment = new GeneralFieldView_(context);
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
        this.textField = root.internalFindViewById(R.id.textField);
        // The text field is fetched a second time as a TextView so a GeneralFieldWatcher can be
        // attached; nothing is attached if the layout lacks it.
        final TextView viewCasted2 = root.internalFindViewById(R.id.textField);
        if (viewCasted2 != null) {
            viewCasted2.addTextChangedListener(new GeneralFieldWatcher(this, viewCasted2));
        }
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            View.inflate(getContext(), R.layout.zws_field, this);
            inflateHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
