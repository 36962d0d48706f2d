/*
 * Shows a gallery-type form field with one button that opens its document and another that opens
 * an upload menu. showDocument and showMoreMenu are tagged with those buttons' ids, and the menu's
 * listener receives this view. loadGallery first marks an offline layer as modified, then passes
 * addToGallery to adapter.confirmChanges as the follow-up step.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import ru.com.fendania.zulumobile.EditMode;
import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;

import unnamed.BindView;
import unnamed.DocumentOpener;
import unnamed.LoggerFactory;
import unnamed.Logger2;
import unnamed.OfflineModeHelper;
import unnamed.OfflineSymbol;
import unnamed.OnClick;
import unnamed.PopupMenuHelper;
import unnamed.ResourceBinding2;

@ResourceBinding2(resName = "zws_gallery_field")
public class GalleryFieldView extends AbstractFieldView {
    public static final Logger2 log = LoggerFactory.getInstance().getLogger("GalleryFieldView", true);

    @BindView(resName = "galleryField")
    public View galleryView;

    @BindView(resName = "fieldShowDocument")
    public Button showDocumentButton;

    @BindView(resName = "propGalleryMore")
    public Button moreButton;

    public GalleryFieldView(Context context) {
        super(context);
    }

    /**
     * Only layers available offline are touched. The matching offline symbol, found by layer id
     * and the props system name, is marked modified and saved; nothing happens when none matches.
     */
    private void syncDocuments() {
        boolean offline = OfflineModeHelper.isLayerAvailable(adapter.mapPoint.getLayerId());
        if (offline) {
            OfflineSymbol offlineSymbol = OfflineModeHelper.findLayer(adapter.mapPoint.getLayerId(), adapter.props.getSysName());
            if (offlineSymbol != null) {
                offlineSymbol.markModifiedAndSave();
            }
        }
    }

    /**
     * Both arguments are ignored; the call always opens the pending dialog for this item in Add
     * mode.
     */
    public final void addToGallery(boolean internalCamera, String preferredImagePath) {
        MainActivity.instance.showPendingDialog(item, EditMode.Add);
    }

    public void loadGallery() {
        syncDocuments();
        adapter.confirmChanges(this::addToGallery);
    }

    @OnClick(resName = "fieldShowDocument")
    public void showDocument() {
        DocumentOpener documentOpener = new DocumentOpener(getContext(), item);
        documentOpener.open();
    }


    @OnClick(resName = "propGalleryMore")
    public void showMoreMenu() {
        // Read-only fields get no menu at all.
        if (item.isReadOnly()) {
            return;
        }
        PopupMenuHelper mnu = PopupMenuHelper.create(R.menu.prop_gallery_more, getContext(), moreButton);
        mnu.setOnItemClickListener(new GalleryUploadMenuListener(this));
        mnu.show();
    }

}
