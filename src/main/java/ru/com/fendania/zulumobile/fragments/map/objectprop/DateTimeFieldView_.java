/*
 * Wires DateTimeFieldView to its inflated layout. The constructor registers the view in its own
 * injector scope, and onFinishInflate inflates zws_datetime_field once. bindViews looks up the
 * text, container and more button and attaches the more-menu listener.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.content.Context;
import android.view.View;

import ru.com.fendania.zulumobile.R;

import unnamed.ComponentScope;
import unnamed.HostLifecycle;
import unnamed.ViewFinder;

public final class DateTimeFieldView_ extends DateTimeFieldView implements ViewFinder, HostLifecycle {

    public final ComponentScope injector = new ComponentScope();
    public boolean injected = false;

    public DateTimeFieldView_(Context context) {
        super(context);
        initInjector();
    }

    private void initInjector() {
        // The outer scope is saved and restored around registration, so only this view's injector
        // is affected.
        ComponentScope savedScope = ComponentScope.swap(this.injector);
        ComponentScope.register(this);
        ComponentScope.swap(savedScope);
    }

    public static DateTimeFieldView build(Context context) {
        DateTimeFieldView_ instance = new DateTimeFieldView_(context);
        // Views built in code need this call to get their layout and bindings.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void bindViews(ViewFinder viewFinder) {
        this.valueView = viewFinder.internalFindViewById(R.id.fieldKey);
        this.dateText = viewFinder.internalFindViewById(R.id.dateTimeTextField);
        this.dateContainer = viewFinder.internalFindViewById(R.id.dateField);
        this.moreButton = viewFinder.internalFindViewById(R.id.propDateMore);
        if (this.moreButton != null) {
            this.moreButton.setOnClickListener(new DateTimeFieldMoreMenuClickListener(this));
        }
    }

    @Override
    public void onFinishInflate() {
        // The injected flag guards against inflating and notifying twice.
        if (!this.injected) {
            this.injected = true;
            inflate(getContext(), R.layout.zws_datetime_field, this);
            this.injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
