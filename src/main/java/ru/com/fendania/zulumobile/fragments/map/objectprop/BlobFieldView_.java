/*
 * Wires BlobFieldView to its inflated layout. The constructor registers the view in its own
 * injector scope, onFinishInflate inflates zws_blob_field once, and bindViews looks up the child
 * views and attaches click listeners for show, more and delete.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.content.Context;
import android.view.View;

import ru.com.fendania.zulumobile.R;

import unnamed.ComponentScope;
import unnamed.HostLifecycle;
import unnamed.ViewFinder;

public final class BlobFieldView_ extends BlobFieldView implements ViewFinder, HostLifecycle {

    public final ComponentScope injector = new ComponentScope();
    public boolean injected = false;

    public BlobFieldView_(Context context) {
        super(context);
        initInjector();
    }

    private void initInjector() {
        // The current scope is swapped out and restored afterwards, so the registration lands in
        // this view's injector without disturbing an outer scope.
        ComponentScope savedScope = ComponentScope.swap(this.injector);
        ComponentScope.register(this);
        ComponentScope.swap(savedScope);
    }

    public static BlobFieldView build(Context context) {
        BlobFieldView_ instance = new BlobFieldView_(context);
        // Calling onFinishInflate here gives a view built in code its layout and bindings.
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
        this.blobContainer = viewFinder.internalFindViewById(R.id.blobField);
        this.showDocumentButton = viewFinder.internalFindViewById(R.id.fieldShowDocument);
        this.moreButton = viewFinder.internalFindViewById(R.id.propBlobMore);
        View buttonView2 = viewFinder.internalFindViewById(R.id.fieldDelete);
        // Each listener is attached only when the layout actually contains that view.
        if (this.showDocumentButton != null) {
            this.showDocumentButton.setOnClickListener(new BlobFieldShowDocumentClickListener(this));
        }
        if (this.moreButton != null) {
            this.moreButton.setOnClickListener(new BlobFieldMoreMenuClickListener(this));
        }
        if (buttonView2 != null) {
            buttonView2.setOnClickListener(new BlobFieldDeleteClickListener(this));
        }
    }

    @Override
    public void onFinishInflate() {
        // The injected flag ensures the layout is inflated and the injector notified only once,
        // even if onFinishInflate runs again.
        if (!this.injected) {
            this.injected = true;
            inflate(getContext(), R.layout.zws_blob_field, this);
            this.injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
