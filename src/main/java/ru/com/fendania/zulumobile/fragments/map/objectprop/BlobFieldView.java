package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.core.content.FileProvider;
import androidx.core.util.Pair;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import ru.com.fendania.zulumobile.LegacyCompatFileProvider;
import ru.com.fendania.zulumobile.EditMode;
import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;

import unnamed.FileIcons;
import unnamed.FileUtils;
import unnamed.FormField;
import unnamed.ImageUploadStore;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.MapFieldAdapter;
import unnamed.MapPoint;
import unnamed.OfflineModeHelper;
import unnamed.OfflineSymbol;
import unnamed.OnClick;
import unnamed.PopupMenuHelper;
import unnamed.ResourceBinding2;
import unnamed.StringUtils;
import unnamed.TaskScheduler2;
import unnamed.UploadImageEntry;
import unnamed.BindView;

@ResourceBinding2(resName = "zws_blob_field")
public class BlobFieldView extends AbstractFieldView {

    public static final Logger2 LOG = LoggerFactory.getInstance().getLogger("BlobFieldView", true);

    @BindView(resName = "blobField")
    public View blobContainer;

    @BindView(resName = "fieldShowDocument")
    public ImageButton showDocumentButton;

    @BindView(resName = "propBlobMore")
    public Button moreButton;

    /**
     * Set by bind when a pending entry's file is gone from disk, or when a content URL carries no
     * usable MIME_TYPE; it hides delete and download and lets replace skip its confirmation.
     */
    public boolean fileMissing;

    public BlobFieldView(Context context) {
        super(context);
    }

    /**
     * Marks the offline symbol for this property's system name as modified and saves it; nothing
     * happens when the layer is not available offline or no symbol is found.
     */
    private void cancelPendingFile() {
        if (OfflineModeHelper.isLayerAvailable(adapter.mapPoint.getLayerId())) {
            OfflineSymbol symbol = OfflineModeHelper.findLayer(adapter.mapPoint.getLayerId(), adapter.props.getSysName());
            if (symbol != null) {
                symbol.markModifiedAndSave();
            }
        }
    }

    /**
     * A file still waiting in the upload store is dropped from the store, and then the upload menu
     * item and the element are refreshed; otherwise the offline symbol is marked, pending changes
     * are confirmed and uploadPicked runs in their callback.
     */
    private void deleteBlob() {
        UploadImageEntry entry = findBlobFile();
        if (entry != null) {
            ImageUploadStore.instance.removeRecord(entry);
            MainActivity.instance.updateUploadMenuItem();
            item.layer.layer.reloadElement(item.layer.getId(), false);
        } else {
            cancelPendingFile();
            adapter.confirmChanges((success, id) -> uploadPicked(success, id));
        }
    }

    /**
     * Tries the blob URL built with false first, then with true, so a pending entry is found under
     * either form; returns null when neither matches.
     */
    private UploadImageEntry findBlobFile() {
        ImageUploadStore offlineStore = ImageUploadStore.instance;
        UploadImageEntry entry = offlineStore.findFirstByUri(item.buildBlobUrl(false, null), false);
        if (entry == null) {
            entry = offlineStore.findFirstByUri(item.buildBlobUrl(true, null), false);
        }
        return entry;
    }

    public static void applyFieldValue(String id, MapPoint object, String fieldName, int offlineID) {
        object.reloadElement(id, false);
    }

    public static void openBlob(FormField item, Uri uri, String mimeType, View view) {
        MainActivity.instance.showExternalFile(item, uri, mimeType);
    }

    @OnClick(resName = "propBlobMore")
    public void showMoreMenu() {
        PopupMenuHelper popupMenu = PopupMenuHelper.create(R.menu.prop_blob_more, getContext(), moreButton);
        UploadImageEntry entry = findBlobFile();
        // Delete and download need a remote URL or a pending entry whose file still exists; delete
        // and upload are also hidden on read-only fields.
        popupMenu.setItemVisible(R.id.prop_blob_delete, !item.isReadOnly() && (StringUtils.isNotEmpty(item.getResolvedUrl()) || entry != null) && !fileMissing);
        popupMenu.setItemVisible(R.id.prop_blob_download, (StringUtils.isNotEmpty(item.getResolvedUrl()) || entry != null) && !fileMissing);
        popupMenu.setItemVisible(R.id.prop_blob_upload, !item.isReadOnly());
        popupMenu.setOnItemClickListener(new BlobFieldMenuItemClickListener(this));
        popupMenu.show();
    }

    @Override
    public void bind(MapFieldAdapter adapter, int position) {
        super.bind(adapter, position);

        String blobUrl = item.getResolvedUrl();
        fileMissing = false;
        if (StringUtils.isEmpty(blobUrl) || !blobUrl.startsWith("content://")) {
            UploadImageEntry entry = findBlobFile();
            if (entry != null) {
                blobUrl = entry.getShareUri().toString();
                // A missing pending file leaves fileName empty and skips the content branch below,
                // so the final else hides the button.
                fileMissing = entry.getFile().exists() ? false : true;
            }
        }

        showDocumentButton.setVisibility(StringUtils.isEmpty(blobUrl) ? GONE : VISIBLE);

        String fileName = fileMissing ? "" : item.getFileName();

        // the icon is dimmed while the document is served by a content provider
        boolean contentProvider = false;
        String contentProviderMimeType = "";
        if (StringUtils.isNotEmpty(blobUrl) && blobUrl.startsWith("content://") && !fileMissing) {
            contentProvider = true;
            Uri contentUri = Uri.parse(blobUrl);

            // When MIME_TYPE is absent or the text "null", the file counts as missing and the name
            // and type are cleared, which makes the final else hide the button.
            String mimeType = contentUri.getQueryParameter("MIME_TYPE");
            if (mimeType != null && !"null".equals(mimeType)) {
                contentProviderMimeType = mimeType;
            } else {
                fileMissing = true;
                contentProviderMimeType = null;
                fileName = null;
                contentProvider = false;
            }
        }

        // The icon comes from the file name when there is one, else from the MIME type; a content
        // URL with MIME_TYPE application/pdf and no file name gets that type's icon at alpha 0.3.
        if (StringUtils.isNotEmpty(fileName)) {
            showDocumentButton.setVisibility(VISIBLE);
            showDocumentButton.setImageResource(FileIcons.iconForFileName(fileName));
            showDocumentButton.setAlpha(contentProvider ? 0.3f : 1.0f);
        } else if (StringUtils.isNotEmpty(contentProviderMimeType)) {
            showDocumentButton.setVisibility(VISIBLE);
            showDocumentButton.setImageResource(FileIcons.iconForMimeType(contentProviderMimeType));
            showDocumentButton.setAlpha(contentProvider ? 0.3f : 1.0f);
        } else {
            showDocumentButton.setVisibility(GONE);
        }
    }

    public final void startReplace() {
        cancelPendingFile();
        adapter.confirmChanges((success, errorText) -> onReplaceConfirmed(success, errorText));
    }

    @SuppressLint("InflateParams")
    public void pickFile() {
        // The suggested name is the FileName query parameter, falling back to the URL's last path
        // segment; the chosen destination goes to downloadFile.
        String blobUrl = item.getResolvedUrl();
        if (StringUtils.isEmpty(blobUrl)) {
            return;
        }
        Uri uri = Uri.parse(blobUrl);

        String suggestedFileName = StringUtils.orDefault(uri.getQueryParameter("FileName"), uri.getLastPathSegment());
        MainActivity.instance.launchDocumentPicker(uri2 -> downloadFile(uri2), false, "*/*", suggestedFileName);
    }

    public final void uploadPicked(boolean success, String id) {
        TaskScheduler2.INSTANCE.fetchByTwoStrings(item.layer.layer, item.layer.getId(), item.getSetBlobUrl(), (object2, fieldName, offlineID2) -> applyFieldValue(id, object2, fieldName, offlineID2));
    }

    public final void onReplaceConfirmed(boolean success, String errorText) {
        MainActivity.instance.showPendingDialog(item, EditMode.Set);
    }

    /**
     * pickedUris is only updated after the copy into the chosen URI succeeds; an IOException just
     * deletes the temporary file.
     */
    public final void onDownloaded(Uri uri, boolean success, FormField sourceItem, File resultFile, String mimeType) {
        if (success && resultFile != null && resultFile.exists()) {
            try {
                FileUtils.copyStream(new FileInputStream(resultFile), MainActivity.instance.getContentResolver().openOutputStream(uri));
            } catch (IOException e) {
                resultFile.delete();
                return;
            }
            adapter.pickedUris.put(position, new Pair<>(uri, mimeType));
            // the temporary file is deleted and the snackbar shown once the copy has
            // succeeded
            resultFile.delete();

            Snackbar snackbar = Snackbar.make(BlobFieldView.this, R.string.zws_blob_downloaded, Snackbar.LENGTH_LONG);
            snackbar.setAction(R.string.zws_blob_open, view -> openBlob(sourceItem, uri, mimeType, view));
            snackbar.show();
        }
    }

    public final void downloadFile(Uri uri) {
        TaskScheduler2.INSTANCE.fetchWithCheck(item, (success, sourceItem, resultFile, mimeType) -> onDownloaded(uri, success, sourceItem, resultFile, mimeType));
    }

    public final void onUploaded(boolean success, FormField sourceItem, File resultFile, String mimeType) {
        if (success && resultFile != null && resultFile.exists()) {
            // Exposing the file through FileProvider gives a content URI that another app can
            // open; it is cached for this position before showing.
            Uri uri = FileProvider.getUriForFile(MainActivity.instance, LegacyCompatFileProvider.AUTHORITY, resultFile);
            adapter.pickedUris.put(position, new Pair<>(uri, mimeType));
            MainActivity.instance.showExternalFile(sourceItem, uri, mimeType);
        }
    }

    @OnClick(resName = "fieldDelete")
    public void onDeleteClick() {
        MainActivity.instance.showConfirmRes(R.string.remote_delete_file_title, R.string.remote_delete_file_msg, () -> deleteBlob());
    }

    public void onReplaceClick() {
        UploadImageEntry entry = findBlobFile();
        // Confirmation is asked only when an existing file would be overwritten.
        if ((StringUtils.isEmpty(item.getResolvedUrl()) && entry == null) || fileMissing) {
            startReplace();
        } else {
            MainActivity.instance.showConfirmRes(R.string.remote_replace_file_title, R.string.remote_replace_file_msg, () -> startReplace());
        }
    }

    @OnClick(resName = "fieldShowDocument")
    public void onShowDocumentClick() {
        String blobUrl = item.getResolvedUrl();
        if (StringUtils.isEmpty(blobUrl) || !blobUrl.startsWith("content://")) {
            UploadImageEntry entry = findBlobFile();
            if (entry != null) {
                blobUrl = entry.getShareUri().toString();
            }
            if (StringUtils.isEmpty(blobUrl)) {
                return;
            }
        }
        if (blobUrl.startsWith("content://")) {
            Uri contentUri = Uri.parse(blobUrl);
            MainActivity.instance.showExternalFile(item, Uri.parse(blobUrl), StringUtils.orDefault(contentUri.getQueryParameter("MIME_TYPE"), "application/octet-stream"));
            return;
        }

        // A non-content URL reuses a URI cached by an earlier download or view, and fetches only
        // when none is cached.
        Pair<Uri, String> pick = adapter.pickedUris.get(position);
        if (pick != null) {
            MainActivity.instance.showExternalFile(item, pick.first, pick.second);
        } else {
            TaskScheduler2.INSTANCE.fetchWithCheck(item, (success, sourceItem, resultFile, mimeType) -> onUploaded(success, sourceItem, resultFile, mimeType));
        }
    }
}
