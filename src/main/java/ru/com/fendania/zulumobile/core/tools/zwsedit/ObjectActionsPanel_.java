/*
 * Builds the object-actions panel. create constructs it, registers it in its own component scope
 * and then forces onFinishInflate, which inflates the tool_zws_edit_actions layout into the panel
 * once and hands the result to that scope. bindViews looks up the edit, exclude, delete and
 * switch-to-move views, keeps the first two in inherited fields and attaches a separate click
 * listener to each one it finds. All lookups go through internalFindViewById, which searches this
 * panel's own hierarchy.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import ru.com.fendania.zulumobile.R;

@SuppressLint("ViewConstructor")
public final class ObjectActionsPanel_ extends ObjectActionsPanel implements unnamed.ViewFinder, unnamed.HostLifecycle {
    public boolean inflated = false;
    public final unnamed.ComponentScope injectionHelper = new unnamed.ComponentScope();

    private void initHelpers() {
        // Makes this view's scope current while registering it, then restores the previous scope
        unnamed.ComponentScope scope = unnamed.ComponentScope.swap(injectionHelper);
        unnamed.ComponentScope.register(this);
        unnamed.ComponentScope.swap(scope);
    }

    public ObjectActionsPanel_(Context context, ZwsEditTool host) {
        super(context, host);
        initHelpers();
    }

    /**
     * onFinishInflate is called by hand because a view built in code, not inflated from XML, gets
     * no such call from the framework.
     */
    public static ObjectActionsPanel create(Context context, ZwsEditTool host) {
        ObjectActionsPanel_ instance = new ObjectActionsPanel_(context, host);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void bindViews(unnamed.ViewFinder view) {
        editButton = view.internalFindViewById(R.id.editObject);
        excludeButton = view.internalFindViewById(R.id.excludeObject);
        View deleteObject = view.internalFindViewById(R.id.deleteObject);
        View switchToMove = view.internalFindViewById(R.id.switchToMoveObject);
        // If the layout lacks one of these ids, that action simply gets no listener instead of
        // causing a failure.
        if(deleteObject != null)
            deleteObject.setOnClickListener(new ObjectActionsFirstClickListener(this));
        if(excludeButton != null)
            excludeButton.setOnClickListener(new ObjectActionsSecondClickListener(this));
        if(switchToMove != null)
            switchToMove.setOnClickListener(new ObjectActionsThirdClickListener(this));
        if(editButton != null)
            editButton.setOnClickListener(new ObjectActionsFourthClickListener(this));
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a repeated onFinishInflate call from inflating the layout again and
        // duplicating its children.
        if(!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.tool_zws_edit_actions, this);
            injectionHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
