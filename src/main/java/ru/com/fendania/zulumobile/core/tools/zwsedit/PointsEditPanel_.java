/*
 * Binds the points-edit panel to its tool_zws_edit_points layout and its three buttons. create
 * builds the panel, registers it in its own scope and forces onFinishInflate, which inflates the
 * layout once. updateVisibility is redirected: instead of running here, it posts a
 * PointsEditRunnable. That task reaches the inherited logic through the static
 * callSuperUpdateButtons bridge, which calls the private method that runs super.updateVisibility.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import ru.com.fendania.zulumobile.R;

@SuppressLint("ViewConstructor")
public final class PointsEditPanel_ extends PointsEditPanel implements unnamed.ViewFinder, unnamed.HostLifecycle {
    public boolean inflated = false;
    public final unnamed.ComponentScope injectionHelper = new unnamed.ComponentScope();

    private void initHelpers() {
        // Makes this view's scope current while registering it, then restores the previous scope
        unnamed.ComponentScope scope = unnamed.ComponentScope.swap(injectionHelper);
        unnamed.ComponentScope.register(this);
        unnamed.ComponentScope.swap(scope);
    }

    public PointsEditPanel_(Context context, ZwsEditTool host) {
        super(context, host);
        initHelpers();
    }

    // Lets the deferred task run the superclass update
    public static void callSuperUpdateButtons(PointsEditPanel_ panel) {
        panel.callSuperUpdateButtons();
    }

    public static PointsEditPanel create(Context context, ZwsEditTool host) {
        PointsEditPanel_ instance = new PointsEditPanel_(context, host);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Every updateVisibility call on this panel lands here and is deferred, including the calls
     * made inside PointsEditPanel itself.
     */
    @Override
    public void updateVisibility() {
        // Runs the actual update on the UI thread
        unnamed.TokenizedMainHandler.postDelayedWithToken("", new PointsEditRunnable(this), 0L);
    }

    private void callSuperUpdateButtons() {
        super.updateVisibility();
    }

    @Override
    public void bindViews(unnamed.ViewFinder view) {
        messageView = view.internalFindViewById(R.id.message);
        addNodeButton = view.internalFindViewById(R.id.edit_addNode);
        deleteNodeButton = view.internalFindViewById(R.id.edit_deleteNode);
        createObjectButton = view.internalFindViewById(R.id.edit_createObject);
        // Each of the three buttons gets its own listener object, and only if the layout contains
        // it.
        if(addNodeButton != null)
            addNodeButton.setOnClickListener(new PointsEditFirstClickListener(this));
        if(deleteNodeButton != null)
            deleteNodeButton.setOnClickListener(new PointsEditSecondClickListener(this));
        if(createObjectButton != null)
            createObjectButton.setOnClickListener(new PointsEditThirdClickListener(this));
    }

    @Override
    public void onFinishInflate() {
        // The guard ensures the layout is inflated only once, even if onFinishInflate runs again.
        if(!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.tool_zws_edit_points, this);
            injectionHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
