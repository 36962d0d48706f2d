/*
 * Drives a chain of callbacks for one gallery field. open asks for the blob list. onItemsLoaded
 * shows the names in a list dialog, and onItemChosen offers open or, when the field is writable,
 * delete. openItem downloads the blob by url and onDownloaded shows it through a FileProvider URI.
 * confirmDelete asks for confirmation, deletes by fullName, and onDeleted reloads the field's
 * element.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.io.File;

import ru.com.fendania.zulumobile.LegacyCompatFileProvider;
import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;

/**
 * Lists the documents stored in a gallery field (GetLayerFieldBlobList) and lets the user open one
 * (downloaded, then shown with the app's document dialog) or delete it from the server.
 */
public class DocumentOpener {
    public final Context context;
    public final FormField field;

    public DocumentOpener(Context context, FormField field) {
        this.context = context;
        this.field = field;
    }

    public void open() {
        TaskScheduler2.INSTANCE.loadPc(field, (success, items) -> onItemsLoaded(success, items));
    }

    public final void onItemsLoaded(boolean success, BlobItem[] items) {
        // Without an activity there is nothing to show dialogs or errors on, so the result is
        // dropped.
        if (MainActivity.instance == null) {
            return;
        }
        // A failed request, a null list and an empty list all produce the same "gallery empty"
        // message.
        if (!success || items == null || items.length == 0) {
            MainActivity.instance.showErrorByResId(R.string.zws_gallery_empty);
            return;
        }
        String[] names = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            // A null entry keeps its slot as an empty name so that `which` still indexes items;
            // onItemChosen then ignores it.
            names[i] = items[i] != null ? items[i].name : "";
        }
        // The dialog is built in a posted task rather than directly in the load callback.
        TokenizedMainHandler.post(() -> new AlertDialog.Builder(context)
                .setTitle(field.getUserName())
                .setItems(names, (dialog, which) -> onItemChosen(items[which]))
                .show());
    }

    /**
     * Offers opening the chosen document and, for a writable field, deleting it.
     */
    public final void onItemChosen(BlobItem item) {
        if (item == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(item.name)
                .setPositiveButton(R.string.zws_gallery_open, (dialog, which) -> openItem(item))
                .setNegativeButton(android.R.string.cancel, null);
        // Read-only fields get only the open and cancel buttons.
        if (!field.isReadOnly()) {
            builder.setNeutralButton(R.string.zws_gallery_delete, (dialog, which) -> confirmDelete(item));
        }
        builder.show();
    }

    public final void openItem(BlobItem item) {
        TaskScheduler2.INSTANCE.fetchWithString(field, item.url,
                (success, sourceItem, resultFile, mimeType) -> onDownloaded(success, sourceItem, resultFile, mimeType));
    }

    public final void onDownloaded(boolean success, FormField sourceItem, File resultFile, String mimeType) {
        // On failure or a missing file nothing is shown.
        if (success && resultFile != null && resultFile.exists()) {
            // The local file is wrapped as a content URI under LegacyCompatFileProvider's
            // authority before it is passed to showExternalFile.
            Uri uri = FileProvider.getUriForFile(MainActivity.instance, LegacyCompatFileProvider.AUTHORITY, resultFile);
            MainActivity.instance.showExternalFile(sourceItem, uri, mimeType);
        }
    }

    public final void confirmDelete(BlobItem item) {
        // Deletion uses the item's fullName, whereas opening uses its url, and it runs only after
        // the user confirms.
        MainActivity.instance.showConfirmRes(R.string.remote_delete_file_title, R.string.remote_delete_file_msg,
                () -> TaskScheduler2.INSTANCE.fetchByString(field, item.fullName, deleted -> onDeleted(deleted)));
    }

    public final void onDeleted(boolean deleted) {
        if (deleted) {
            // The element is reloaded only after a confirmed delete, so the field reflects the
            // server's new list.
            field.layer.layer.reloadElement(field.layer.getId(), false);
        }
    }
}
