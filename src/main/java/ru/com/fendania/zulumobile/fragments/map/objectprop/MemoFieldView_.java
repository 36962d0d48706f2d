/*
 * Assembles a ready MemoFieldView and defers its editor dialog. The constructor registers the view
 * with its own ComponentScope, and build calls onFinishInflate, which inflates zws_memo_field
 * once. bindViews looks up the memo views and attaches MemoFieldEditClickListener to the edit
 * button. showEditor is overridden to post a MemoFieldStringRunnable instead of opening the
 * dialog. callSuperShowEditor together with super$showEditor lets the deferred task reach the base
 * dialog code.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.content.Context;
import android.view.View;

import ru.com.fendania.zulumobile.R;

import unnamed.ComponentScope;
import unnamed.TokenizedMainHandler;

public final class MemoFieldView_
        extends MemoFieldView
        implements unnamed.ViewFinder, unnamed.HostLifecycle {

    public boolean alreadyInflated_ = false;

    public final ComponentScope inflateHelper = new ComponentScope();

    public MemoFieldView_(Context context) {
        super(context);
        initHooks();
    }

    // Runs the base implementation of showEditor from a posted task
    public static void callSuperShowEditor(MemoFieldView_ view, String memoText) {
        // A static method has no super, so it goes through the private bridge super$showEditor,
        // which calls the base showEditor rather than this class's posting override.
        view.super$showEditor(memoText);
    }

    public static MemoFieldView build(Context context) {
        MemoFieldView_ fragment = new MemoFieldView_(context);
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
        this.blobView = root.internalFindViewById(R.id.blobField);
        this.memoText = root.internalFindViewById(R.id.fieldMemoText);
        this.blobMoreButton = root.internalFindViewById(R.id.propBlobMore);

        {
            // The edit button has no field of its own, so it is looked up only to attach the
            // listener; if it is missing, it gets none.
            View view = root.internalFindViewById(R.id.propMemoEdit);
            if(view!=null){
                view.setOnClickListener(new MemoFieldEditClickListener(this));
            }
        }
    }

    @Override
    public void showEditor(String memoText) {
        // Instead of showing the dialog inline, this posts a task with zero delay to
        // TokenizedMainHandler, so the dialog appears after the current task ends.
        TokenizedMainHandler.postDelayedWithToken("", new MemoFieldStringRunnable(this, memoText), 0L);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            View.inflate(getContext(), R.layout.zws_memo_field, this);
            inflateHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Without this bridge, calling showEditor would reach the override again and post another task
     * instead of showing the dialog.
     */
    private void super$showEditor(String memoText) {
        super.showEditor(memoText);
    }
}
