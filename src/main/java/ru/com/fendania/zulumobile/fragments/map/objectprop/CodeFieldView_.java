/*
 * Wires CodeFieldView to its inflated layout. The constructor registers the view in its own
 * injector scope, build constructs it and calls onFinishInflate, and onFinishInflate inflates
 * zws_code_field once. bindViews then looks up the text, container and button views and attaches
 * the scan and clear listeners.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.content.Context;
import android.view.View;

import ru.com.fendania.zulumobile.R;

import unnamed.ComponentScope;
import unnamed.HostLifecycle;
import unnamed.ViewFinder;

public final class CodeFieldView_ extends CodeFieldView implements ViewFinder, HostLifecycle {

    public final ComponentScope injector = new ComponentScope();
    public boolean injected = false;

    public CodeFieldView_(Context context) {
        super(context);
        initInjector();
    }

    private void initInjector() {
        // The previous scope is restored after registering, so this view's injector receives the
        // registration and an outer scope is left unchanged.
        ComponentScope savedScope = ComponentScope.swap(this.injector);
        ComponentScope.register(this);
        ComponentScope.swap(savedScope);
    }

    public static CodeFieldView build(Context context) {
        CodeFieldView_ instance = new CodeFieldView_(context);
        // A view created in code gets its layout and bindings from this explicit call.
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
        this.codeText = viewFinder.internalFindViewById(R.id.codeTextField);
        this.codeContainer = viewFinder.internalFindViewById(R.id.codeField);
        this.scanButton = viewFinder.internalFindViewById(R.id.scanCode);
        this.clearButton = viewFinder.internalFindViewById(R.id.clearCode);
        // Listeners are attached only when the layout holds the button.
        if (this.scanButton != null) {
            this.scanButton.setOnClickListener(new CodeFieldScanClickListener(this));
        }
        if (this.clearButton != null) {
            this.clearButton.setOnClickListener(new CodeFieldClearClickListener(this));
        }
    }

    @Override
    public void onFinishInflate() {
        // The injected flag makes repeated calls inflate and notify only once.
        if (!this.injected) {
            this.injected = true;
            inflate(getContext(), R.layout.zws_code_field, this);
            this.injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
