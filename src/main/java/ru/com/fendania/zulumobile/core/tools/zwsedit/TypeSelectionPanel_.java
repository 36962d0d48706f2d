/*
 * Binds the type-selection panel to its tool_zws_edit_spinner layout. create builds it, registers
 * it in its own scope and forces a single inflation through onFinishInflate. bindViews finds the
 * spinner, the two add buttons, the snap checkbox and the info view, and gives each found view its
 * own listener holding this panel. updateVisibility is deferred by posting a
 * TypeSelectionRefreshTask, which reaches the inherited logic through the static
 * callSuperUpdateViews bridge.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import ru.com.fendania.zulumobile.R;

@SuppressLint("ViewConstructor")
public final class TypeSelectionPanel_ extends TypeSelectionPanel implements unnamed.ViewFinder, unnamed.HostLifecycle {
    public boolean inflated = false;
    public final unnamed.ComponentScope injectionHelper = new unnamed.ComponentScope();

    private void initHelpers() {
        // Makes this view's scope current while registering it, then restores the previous scope
        unnamed.ComponentScope scope = unnamed.ComponentScope.swap(injectionHelper);
        unnamed.ComponentScope.register(this);
        unnamed.ComponentScope.swap(scope);
    }

    public TypeSelectionPanel_(Context context, ZwsEditTool host) {
        super(context, host);
        initHelpers();
    }

    // Lets the deferred task run the superclass update
    public static void callSuperUpdateViews(TypeSelectionPanel_ panel) {
        panel.callSuperUpdateViews();
    }

    public static TypeSelectionPanel create(Context context, ZwsEditTool host) {
        TypeSelectionPanel_ instance = new TypeSelectionPanel_(context, host);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Every updateVisibility call on this panel is deferred this way, including those from reload
     * and the spinner handler.
     */
    @Override
    public void updateVisibility() {
        // Runs the actual update on the UI thread
        unnamed.TokenizedMainHandler.postDelayedWithToken("", new TypeSelectionRefreshTask(this), 0L);
    }

    private void callSuperUpdateViews() {
        super.updateVisibility();
    }

    @Override
    public void bindViews(unnamed.ViewFinder view) {
        objectSpinner = view.internalFindViewById(R.id.objectSpinner);
        addObjectGpsButton = view.internalFindViewById(R.id.addObjectGPS);
        addObjectButton = view.internalFindViewById(R.id.addObject);
        snapToNodesCheckBox = view.internalFindViewById(R.id.snapToNodes);
        // The info view only gets a listener and is not kept in a field.
        View info = view.internalFindViewById(R.id.info);
        if(snapToNodesCheckBox != null)
            snapToNodesCheckBox.setOnClickListener(new TypeSelectionFirstClickListener(this));
        if(addObjectButton != null)
            addObjectButton.setOnClickListener(new TypeSelectionSecondClickListener(this));
        if(info != null)
            info.setOnClickListener(new TypeSelectionThirdClickListener(this));
        if(addObjectGpsButton != null)
            addObjectGpsButton.setOnClickListener(new AddObjectGpsListener(this));
        // The spinner gets an item-selected listener rather than a click listener.
        if(objectSpinner != null)
            objectSpinner.setOnItemSelectedListener(new TypeSelectionSpinnerListener(this));
    }

    @Override
    public void onFinishInflate() {
        // The flag prevents a second inflation if onFinishInflate is called again.
        if(!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.tool_zws_edit_spinner, this);
            injectionHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
