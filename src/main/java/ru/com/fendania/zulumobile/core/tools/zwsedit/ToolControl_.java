/*
 * Builds the ToolControl. create constructs it, registers it in its own component scope and forces
 * onFinishInflate, which inflates the tool_zws_edit layout into it once. bindViews then looks up
 * outerPanel, the container that setMode fills with each mode's panel.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import ru.com.fendania.zulumobile.R;

@SuppressLint("ViewConstructor")
public final class ToolControl_ extends ToolControl implements unnamed.ViewFinder, unnamed.HostLifecycle {
    public boolean inflated = false;
    public final unnamed.ComponentScope injectionHelper = new unnamed.ComponentScope();

    private void initHelpers() {
        // Makes this view's scope current while registering it, then restores the previous scope
        unnamed.ComponentScope scope = unnamed.ComponentScope.swap(injectionHelper);
        unnamed.ComponentScope.register(this);
        unnamed.ComponentScope.swap(scope);
    }

    public ToolControl_(ZwsEditTool host, Context context) {
        super(host, context);
        initHelpers();
    }

    public static ToolControl create(ZwsEditTool host, Context context) {
        ToolControl_ instance = new ToolControl_(host, context);
        // Called directly because a view built in code gets no onFinishInflate from the framework;
        // without this call, outerPanel is never looked up.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void bindViews(unnamed.ViewFinder view) {
        outerPanel = view.internalFindViewById(R.id.outerPanel);
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a repeated call from inflating the layout a second time.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.tool_zws_edit, this);
            injectionHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
