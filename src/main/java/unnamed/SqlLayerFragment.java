/*
 * Lets the user pick a tile database file, copies it into the tiles folder under the app storage,
 * and saves a SQLITE layer that points at the copy. Picking a file chooses a free name and copies
 * on a background thread. Then, on the UI thread, it fills in the path and, if empty, the layer
 * name. Apply is shown only while both fields have text. On apply the copy must be a file in a
 * recognised tile format before the layer is stored and added to the map.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.LayerDescription;

/**
 * Adds a tile database layer (SQLite or MBTiles file). The chosen file is copied into the app's
 * storage (tiles folder) and the layer points at that copy. LayerEditFragment is its companion.
 */
@EFragment(resName = "sql_layer")
public class SqlLayerFragment extends EditDialogBase {
    public static final String TAG = "sqlLayerDialog";
    /** Folder under the app storage the chosen databases are copied to. */
    public static final String TILES_FOLDER = "tiles";

    @ViewById(resName = "layerName")
    public EditText layerNameEdit;

    @ViewById(resName = "filePath")
    public EditText filePathEdit;

    @Override
    public String getDialogTag() {
        return TAG;
    }

    @Override
    public String getTitle() {
        return MainActivity.instance.getString(R.string.new_sqlite_layer);
    }

    /** Called once the views are bound. */
    public void onViewsBound() {
        updateApplyVisibility();
    }

    public void onNameChanged() {
        updateApplyVisibility();
    }

    /** Apply is shown once both a name and a file are given. */
    public final void updateApplyVisibility() {
        // Both fields must be bound and hold non-blank text; whitespace alone keeps apply hidden.
        boolean visible = layerNameEdit != null && filePathEdit != null
                && StringUtils.isNotBlank(layerNameEdit.getText().toString())
                && StringUtils.isNotBlank(filePathEdit.getText().toString());
        if (applyButton != null) {
            applyButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void chooseFile() {
        MainActivity.instance.openFilePicker(this::onFileChosen, true, "*/*");
    }

    public final void onFileChosen(Uri uri) {
        // A null uri means no file was picked, so nothing changes.
        if (uri == null) {
            return;
        }
        ContentResolver resolver = MainActivity.instance.getContentResolver();
        String name = displayNameOf(resolver, uri);
        File folder = new File(AppSettings.getInstance().getStorageDir(), TILES_FOLDER);
        File candidate = new File(folder, name);
        // Never overwrites an earlier copy: if tiles.mbtiles exists the copy becomes
        // 1_tiles.mbtiles, then 2_tiles.mbtiles, and so on.
        for (int i = 1; candidate.exists(); i++) {
            candidate = new File(folder, i + "_" + name);
        }
        final File target = candidate;
        // The copy runs off the UI thread; views are touched only through runOnUiThread.
        new Thread(() -> {
            try {
                if (!folder.isDirectory() && !folder.mkdirs()) {
                    throw new IOException("Cannot create " + folder);
                }
                // Both streams are closed when the block ends, also on failure.
                try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
                    if (in == null) {
                        throw new IOException("Cannot read " + uri);
                    }
                    byte[] buffer = new byte[64 * 1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            } catch (IOException e) {
                // On a read or write failure a message is shown and the fields keep their earlier
                // values.
                MainActivity.instance.runOnUiThread(() ->
                        MainActivity.instance.showErrorSnackbarRes(R.string.tile_database_copy_failed));
                return;
            }
            MainActivity.instance.runOnUiThread(() -> {
                filePathEdit.setText(target.getAbsolutePath());
                // A name the user already typed is kept. Otherwise the file name without its
                // extension is used, so roads.mbtiles gives roads, while .tiles (dot at index 0)
                // stays whole.
                if (StringUtils.isEmpty(layerNameEdit.getText().toString())) {
                    int dot = name.lastIndexOf('.');
                    layerNameEdit.setText(dot > 0 ? name.substring(0, dot) : name);
                }
                updateApplyVisibility();
            });
        }).start();
    }

    private static String displayNameOf(ContentResolver resolver, Uri uri) {
        String name = null;
        // The provider's display name is tried first, then the uri's last path segment, then a
        // fixed name.
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
            // falls back to the last path segment
        }
        if (StringUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (StringUtils.isEmpty(name)) {
            name = "tiles.sqlitedb";
        }
        // The name becomes a file name in the tiles folder.
        return name.replace('/', '_').replace('\\', '_');
    }

    /** Stores the layer for the file and adds it to the current map. */
    public void onApply() {
        String path = filePathEdit.getText().toString().trim();
        String canonical;
        try {
            // Resolves the path to its canonical form for the check and the stored uri; if that
            // fails, the trimmed path is used as typed.
            canonical = new File(path).getCanonicalPath();
        } catch (IOException e) {
            canonical = path;
        }
        // A path that is not an existing file, or whose detected format is MapRenderer2.DEFAULT,
        // is refused with a message and nothing is stored.
        if (!new File(canonical).isFile() || TileDatabaseDetector.detectFormat(canonical) == MapRenderer2.DEFAULT) {
            MainActivity.instance.showErrorSnackbarRes(R.string.not_a_tile_database);
            return;
        }
        LayerDescription layer = new LayerDescription();
        layer.layerType = LayerDescription.SQLITE;
        layer.uri = canonical;
        // A random UUID after the SQLITE- prefix gives each added layer its own id, even when the
        // same file is added twice.
        layer.layerId = "SQLITE-" + UUID.randomUUID().toString();
        layer.layerName = layerNameEdit.getText().toString();
        layer.saveAndNotify();
        ZuluMobileApp.MC.saveLayer(layer);
        MainActivity.instance.popBackStackTo(TAG);
    }
}
