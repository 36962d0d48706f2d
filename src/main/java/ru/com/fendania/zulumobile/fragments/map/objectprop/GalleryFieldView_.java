/*
 * Assembles a ready GalleryFieldView. The constructor registers it with its own ComponentScope,
 * and build calls onFinishInflate, which inflates zws_gallery_field into this view once and
 * notifies the scope. bindViews then looks up the label, the gallery container and both buttons
 * through the supplied finder. It attaches a click listener to each button that was found.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.content.Context;
import android.view.View;

import ru.com.fendania.zulumobile.R;

import unnamed.ComponentScope;

public final class GalleryFieldView_
        extends GalleryFieldView
        implements unnamed.ViewFinder, unnamed.HostLifecycle {

    /**
     * Set on the first onFinishInflate so later calls skip inflation and do not add the layout's
     * children a second time.
     */
    public boolean alreadyInflated_ = false;

    public final ComponentScope inflateHelper = new ComponentScope();

    public GalleryFieldView_(Context context) {
        super(context);
        initHooks();
    }

    public static GalleryFieldView build(Context context) {
        GalleryFieldView_ fragment = new GalleryFieldView_(context);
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
        // Looks up children of this view, so bindViews finds nothing until the layout has been
        // inflated.
        return findViewById(id);
    }

    @Override
    public void bindViews(unnamed.ViewFinder root) {
        this.valueView = root.internalFindViewById(R.id.fieldKey);
        this.galleryView = root.internalFindViewById(R.id.galleryField);
        this.showDocumentButton = root.internalFindViewById(R.id.fieldShowDocument);
        this.moreButton = root.internalFindViewById(R.id.propGalleryMore);

        {
            View view = showDocumentButton;
            // A button missing from the layout is simply left without a listener.
            if(view!=null){
                view.setOnClickListener(new GalleryFieldClickListener(this));
            }
        }
        {
            View view = moreButton;
            if(view!=null){
                view.setOnClickListener(new GalleryFieldAltClickListener(this));
            }
        }
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            View.inflate(getContext(), R.layout.zws_gallery_field, this);
            inflateHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
