/*
 * Wires DropdownFieldView to its inflated layout. The constructor registers the view in its own
 * injector scope, and onFinishInflate inflates zws_dropdown_field once. bindViews only looks up
 * the key view and the spinner, because the spinner's selection listener is attached in bind.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.content.Context;
import android.view.View;

import ru.com.fendania.zulumobile.R;

import unnamed.ComponentScope;
import unnamed.HostLifecycle;
import unnamed.ViewFinder;

public final class DropdownFieldView_ extends DropdownFieldView implements ViewFinder, HostLifecycle {

    public final ComponentScope injector = new ComponentScope();
    public boolean injected = false;

    public DropdownFieldView_(Context context) {
        super(context);
        initInjector();
    }

    private void initInjector() {
        // Swapping the scope out and back keeps the registration inside this view's injector.
        ComponentScope savedScope = ComponentScope.swap(this.injector);
        ComponentScope.register(this);
        ComponentScope.swap(savedScope);
    }

    public static DropdownFieldView build(Context context) {
        DropdownFieldView_ instance = new DropdownFieldView_(context);
        // This call gives a view created in code its layout and its bound views.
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
        this.spinner = viewFinder.internalFindViewById(R.id.dropdownField);
    }

    @Override
    public void onFinishInflate() {
        // The injected flag keeps inflation and notification to a single time.
        if (!this.injected) {
            this.injected = true;
            inflate(getContext(), R.layout.zws_dropdown_field, this);
            this.injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
