package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import ru.com.fendania.zulumobile.LegacyCompatFileProvider;
import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;

import unnamed.AppSettings;
import unnamed.BindView;
import unnamed.FileUtils;
import unnamed.FormField;
import unnamed.ImageUploadStore;
import unnamed.LoggerFactory;
import unnamed.Logger2;
import unnamed.UiThread;
import unnamed.MapFieldAdapter;
import unnamed.MapPoint;
import unnamed.OfflineModeHelper;
import unnamed.OfflineSymbol;
import unnamed.OnClick;
import unnamed.ResourceBinding2;
import unnamed.StringUtils;
import unnamed.TaskScheduler2;
import unnamed.UploadImageEntry;

@ResourceBinding2(resName = "zws_memo_field")
public class MemoFieldView extends AbstractFieldView {
    public static final Logger2 log = LoggerFactory.getInstance().getLogger("MemoFieldView", false);

    @BindView(resName = "blobField")
    public View blobView;

    @BindView(resName = "fieldMemoText")
    public TextView memoText;

    @BindView(resName = "propBlobMore")
    public Button blobMoreButton;

    public MemoFieldView(Context context) {
        super(context);
    }

    private String loadContent() {
        String url = item.getResolvedUrl();
        boolean isOffline = OfflineModeHelper.isLayerAvailable(adapter.mapPoint.getLayerId());

        // Without a local content URL, look for a locally stored entry
        boolean needToFindEntry = StringUtils.isEmpty(url);
        // The || short-circuits, so startsWith never runs on a null url. Any non-content address,
        // such as an http one, also triggers the lookup.
        needToFindEntry = needToFindEntry || !url.startsWith("content://");

        String contentUrl = url;
        if (needToFindEntry) {
            // If no stored entry matches, contentUrl keeps the original url, which may be a remote
            // address or empty.
            UploadImageEntry curContent = ImageUploadStore.instance.findFirstByUri(item.buildBlobUrl(false, null), isOffline);
            if (curContent != null) {
                contentUrl = curContent.getShareUri().toString();
            }
        }
        // A null url with no stored entry ends as an empty string, which bind and editMemo read as
        // no memo.
        contentUrl = StringUtils.nullToEmpty(contentUrl);
        return contentUrl;
    }

    private void syncDocuments() {
        boolean offline = OfflineModeHelper.isLayerAvailable(adapter.mapPoint.getLayerId());
        if (offline) {
            OfflineSymbol offlineSymbol = OfflineModeHelper.findLayer(adapter.mapPoint.getLayerId(), adapter.props.getSysName());
            if (offlineSymbol != null) {
                offlineSymbol.markModifiedAndSave();
            }
        }
    }

    @Override
    public void bind(MapFieldAdapter adapter, int position) {
        super.bind(adapter, position);

        String contentUrl = loadContent();

        // This local displayText hides the inherited field of the same name only within this
        // method.
        String displayText = StringUtils.isEmpty(contentUrl) ? "<EMPTY>" : "<MEMO>";
        memoText.setText(displayText);
    }

    @OnClick(resName = "propMemoEdit")
    public void editMemo() {
        String blobURL = loadContent();
        if (blobURL.startsWith("content://")) {
            Uri blobURI = Uri.parse(blobURL);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (InputStream is = getContext().getContentResolver().openInputStream(blobURI)) {
                // On a read error the editor is not opened, so a partial memo is never saved back.
                FileUtils.copyStream(is, bos);
            } catch (IOException e) {
                return;
            }

            // ByteArrayOutputStream.toString() decodes with the platform's default charset, the
            // same one saveToTempFile uses to encode.
            String memoText = bos.toString();
            if (log.isDebugEnabled()) {
                log.debug("Local memo contents:" + memoText);
            }
            showEditor(memoText);
        } else if (!StringUtils.isEmpty(blobURL)) {
            TaskScheduler2.INSTANCE.fetchWithCheck(item, this::onFileLoaded);
        } else {
            showEditor("");
        }
    }

    /**
     * Does nothing when the fetch failed, the file is missing or it cannot be read. The downloaded
     * copy is deleted either way, so each edit fetches again.
     */
    public final void onFileLoaded(boolean success, FormField itemBounded, File destFile, String origTicket) {
        if (success && (destFile != null) && destFile.exists()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (InputStream is = new FileInputStream(destFile)) {
                FileUtils.copyStream(is, bos);
            } catch (IOException e) {
                destFile.delete();
                return;
            }

            destFile.delete();
            String memoText = bos.toString();
            if (log.isDebugEnabled()) {
                log.debug("Memo contents:" + memoText);
            }

            showEditor(memoText);
        }
    }

    /**
     * The EditText is passed in because each showEditor call inflates its own input area.
     */
    public final void onMemoSaved(EditText edText, DialogInterface dialog, int which) {
        String userInput = edText.getText().toString();

        if (log.isDebugEnabled()) {
            log.debug("Memo contents:" + userInput);
        }

        // syncDocuments runs before the file is written, so it takes effect even when
        // saveToTempFile then returns early on a write error.
        syncDocuments();
        saveToTempFile(userInput);
    }

    /**
     * Upload callback; it reloads the element from originalFilePath whatever the exitCode.
     */
    public final void onDocumentSaved(MapPoint ticket, String originalFilePath, int exitCode) {
        adapter.mapPoint.reloadElement(originalFilePath, false);
    }

    public static void onCancel(DialogInterface dialog, int which) {
        // NO OP;
    }

    @UiThread
    public void showEditor(String memoText) {
        // A fresh input area is inflated each time, and the OK handler captures its EditText, so
        // it reads the text typed in this dialog.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.memo_input_area, null, false);
        final EditText edText = view.findViewById(R.id.edit_text);
        edText.setText(memoText);
        new AlertDialog.Builder(getContext())
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onMemoSaved(edText, dialog, which))
                .setNegativeButton(android.R.string.cancel, MemoFieldView::onCancel)
                .show();
    }

    public final void saveToTempFile(String userInput) {
        // Temp files go into tmp_docs under the app's storage directory; mkdirs has no effect when
        // the directory already exists.
        File filesDir = new File(AppSettings.getInstance().getStorageDir(), "tmp_docs");
        filesDir.mkdirs();

        // The millisecond timestamp keeps names apart, giving names of the form img_<millis>.txt.
        String fileName = "img_" + System.currentTimeMillis() + ".txt";
        File tmpFile = new File(filesDir, fileName);

        // Save our memo to file
        try (FileOutputStream stream = new FileOutputStream(tmpFile)) {
            // getBytes uses the platform default charset. On a write error the method returns
            // without uploading anything.
            stream.write(userInput.getBytes());
        } catch (IOException e) {
            return;
        }

        // The file is shared through the FileProvider authority, so the upload task receives a
        // content URI rather than a file path.
        Uri uri = FileProvider.getUriForFile(MainActivity.instance, LegacyCompatFileProvider.AUTHORITY, tmpFile);

        // Uploads to the same blob URL that loadContent searches for, under the item's layer, with
        // onDocumentSaved as the completion callback.
        TaskScheduler2.INSTANCE.uploadFileWithFlag(adapter.mapPoint,
                item.layer.getId(), uri, item.buildBlobUrl(false, null),
                0, true, this::onDocumentSaved);
    }
}
