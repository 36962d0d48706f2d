/*
 * Represents one queued image upload as a row of the UploadImage table plus a file named after its
 * uuid under the app's external storage. The row holds the target uri, the auth as an
 * Authorization header string, the file name, an offline flag and an element id. The image bytes
 * live in that file, and in the data field only while loaded. insert and update write the file
 * before touching the row, fromCursor rebuilds an entry with data left null, and upload loads the
 * bytes, sends them, reads the JSON reply and then clears data. delete removes both the row and
 * the file.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.CancellationSignal;
import android.provider.BaseColumns;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import ru.com.fendania.zulumobile.LegacyCompatFileProvider;
import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.utils.BaseDroidApp;

public class UploadImageEntry implements BaseColumns {

    public static final String TABLE_NAME = "UploadImage";
    public static final String COLUMN_URI = "uri";
    public static final String COLUMN_AUTH = "auth";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_UUID = "uuid";
    /**
     * The column is stored under this literal name; existing databases use it, so it cannot be
     * renamed here alone.
     */
    public static final String COLUMN_OFFLINE = "offlinle";
    public static final String COLUMN_ELEMID = "elemid";

    public static final String CREATE_TABLE_SQL =
        "CREATE TABLE " + TABLE_NAME + " (" +
            _ID + " INTEGER PRIMARY KEY," +
            COLUMN_URI + " TEXT," +
            COLUMN_AUTH + " TEXT," +
            COLUMN_NAME + " TEXT," +
            COLUMN_UUID + " TEXT," +
            COLUMN_OFFLINE + " INTEGER," +
            COLUMN_ELEMID + " TEXT" +
        ")";

    public static final String DROP_TABLE_SQL =
        "DROP TABLE IF EXISTS " + TABLE_NAME;

    public static final String SELECT_ALL_SQL =
        "SELECT * FROM " +TABLE_NAME;

    /**
     * This and the next statement add the offline and elemid columns to tables created without
     * them; CREATE_TABLE_SQL already includes both.
     */
    public static final String ADD_OFFLINE_COLUMN_SQL =
        "ALTER TABLE " +TABLE_NAME + " ADD COLUMN " + COLUMN_OFFLINE + " INTEGER";

    public static final String ADD_ELEMID_COLUMN_SQL =
            "ALTER TABLE " +TABLE_NAME + " ADD COLUMN " + COLUMN_ELEMID + " TEXT";

    /**
     * Stays 0 until insert stores the id that db.insert returns; delete and update match the row
     * by this value.
     */
    public long rowId = 0;
    public String uri;
    public final BasicAuth auth;
    public final String name;
    public String uuid;
    public byte[] data;
    public boolean offline;
    public String elemId;

    public UploadImageEntry(String _uri, BasicAuth _auth, String _name, boolean isOffline, String _elemId, byte[] _data) {
        uri = _uri;
        auth = _auth;
        name = _name;
        data = _data;
        offline = isOffline;
        elemId = _elemId;
        // Every new entry gets a fresh random uuid, which also names its file; fromCursor
        // overwrites it with the stored one so the entry finds its existing file.
        uuid = UUID.randomUUID().toString();
    }

    @NonNull
    public static UploadImageEntry fromCursor(Cursor cursor) {

        final long _rowId = cursor.getLong(cursor.getColumnIndex(_ID));
        final String _uri = cursor.getString(cursor.getColumnIndex(COLUMN_URI));
        final String _auth = cursor.getString(cursor.getColumnIndex(COLUMN_AUTH));
        final String _name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
        final String _uuid = cursor.getString(cursor.getColumnIndex(COLUMN_UUID));
        final boolean _offline = cursor.getInt(cursor.getColumnIndex(COLUMN_OFFLINE)) != 0;
        final String _elemId = cursor.getString(cursor.getColumnIndex(COLUMN_ELEMID));

        // data is null here, so the bytes must be read from the file with loadData before use.
        final UploadImageEntry entry = new UploadImageEntry(_uri, BasicAuth.fromAuthorizationHeader(_auth), _name, _offline, _elemId, null);

        entry.uuid = _uuid;
        entry.rowId = _rowId;
        return entry;
    }

    /**
     * Scans every row, skips entries whose offline flag differs from offlineMode and stops at the
     * first entry the filter accepts; a filter that always returns false visits all matching rows.
     */
    public static void forEachMatching(SQLiteDatabase db, ItemFilter filter, boolean offlineMode) {
        final Cursor cursor = db.rawQuery(SELECT_ALL_SQL, null);
        // An empty table gives moveToFirst false, so the filter is never called.
        if (cursor.moveToFirst()) {
            do {
                UploadImageEntry entry = fromCursor(cursor);
                if (entry.offline == offlineMode && filter.accept(entry)) {
                    break;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    public void delete(SQLiteDatabase db) {
        db.delete(TABLE_NAME, _ID + " = ?" , new String[]{""+rowId});
        // The file is removed even if no row matched rowId.
        getFile().delete();
    }

    public File getFile() {
        // The file lives at the "database" folder under external storage, named "Image-" plus the
        // uuid, so the uuid must not change after the file is written.
        return new File(BaseDroidApp.EXT_APP_STORAGE, "database" + File.separator + "Image-" + uuid);
    }

    public Uri getShareUri() {
        Uri uri = FileProvider.getUriForFile(MainActivity.instance, LegacyCompatFileProvider.AUTHORITY, getFile());
        // The MIME type derived from the name's extension is passed along as a query parameter on
        // the provider URI.
        return uri.buildUpon().appendQueryParameter("MIME_TYPE", getMimeType()).build();
    }

    public String getMimeType() {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.extractExtension(name));
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }
    public String getBaseUri() {
        // Cuts off everything from "&FileName=" onward: "x?A=1&FileName=a.jpg" gives "x?A=1"; a
        // uri without it comes back whole.
        int index = uri.indexOf("&FileName=");
        if (index >= 0) {
            return uri.substring(0, index);
        }
        return uri;
    }

    public void insert(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_URI, uri);
        values.put(COLUMN_AUTH, auth.toAuthorizationHeader());
        values.put(COLUMN_NAME, name);
        values.put(COLUMN_UUID, uuid);
        values.put(COLUMN_OFFLINE, offline ? 1 : 0);
        values.put(COLUMN_ELEMID, elemId);
        // The file is written before the row. If writing fails, the method returns without
        // inserting, so rowId keeps its old value. When data is null no file is written, but the
        // row is still inserted.
        try {
            if (data != null) {
                try (FileOutputStream stream = new FileOutputStream(getFile())) {
                    stream.write(data);
                }
            }
        } catch (IOException e) {
            ImageUploadStore.logger.error("Failed store file", e);
            return;
        }
        // db.insert returns -1 when the insert fails, and that value is kept as rowId.
        rowId = db.insert(TABLE_NAME, null, values);
        if (ImageUploadStore.logger.isDebugEnabled()) {
            ImageUploadStore.logger.debug("Record inserted: " + this);
        }
    }

    public void loadData() {
        // Already loaded bytes are kept; the file is read only when data is null.
        if (data != null) {
            return;
        }
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // Reads in 16 KB chunks until read returns -1, gathering them in memory.
            final byte[] buffer = new byte[16384];
            final InputStream input = new FileInputStream(getFile());
            while (true) {
                final int count = input.read(buffer, 0, buffer.length);
                if (count == -1) {
                    break;
                }
                baos.write(buffer, 0, count);
            }
            input.close();
        } catch (Exception ex) {
            // Any failure, such as a missing file, leaves data null.
            ImageUploadStore.logger.debug("Failed read file. It can be deleted image");
            return;
        }
        data = baos.toByteArray();
    }

    public void clearData() {
        data = null;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void update(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_URI, uri);
        values.put(COLUMN_AUTH, auth.toAuthorizationHeader());
        values.put(COLUMN_NAME, name);
        values.put(COLUMN_UUID, uuid);
        values.put(COLUMN_OFFLINE, offline ? 1 : 0);
        values.put(COLUMN_ELEMID, elemId);
        // As in insert, a failed file write skips the row update; with data null only the row
        // changes.
        if (data != null) {
            try (FileOutputStream stream = new FileOutputStream(getFile())) {
                stream.write(data);
            } catch (IOException e) {
                ImageUploadStore.logger.error("Failed store file", e);
                return;
            }
        }
        db.update(TABLE_NAME, values, _ID + " = ?" , new String[]{""+rowId});
    }

    public boolean upload(final CancellationSignal cancellationSignal, final Logger logger, final StringBuilder errorBuilder) {
        // A uri that, after StringUtils.normalize, starts with "!" counts as success without
        // loading or sending anything.
        if (StringUtils.normalize(uri).startsWith("!")) {
            return true;
        }
        loadData();
        final StringBuilder response = new StringBuilder();
        boolean ret = false;
        int retval = -1;
        try {
            final int statusCode = NetUtils.sendRequest(data, uri, response, auth, cancellationSignal, logger);

            // Parsing failures are swallowed and leave retval at -1, so a reply without a numeric
            // RetVal counts as failure even with status 200.
            try {
                String str = response.toString();
                str = StringUtils.sanitize(str);
                final JsonObject jsonResponse = JsonStrings.getObject(str, "zwsResponse");
                final String retValText = JsonStrings.getString(jsonResponse,"RetVal");
                retval = Integer.parseInt(retValText);
                final String errorString = JsonStrings.getString(jsonResponse,"ErrorString");
                // An ErrorString from the reply is appended only when the caller passed a builder.
                if (errorString != null && errorBuilder != null)
                {
                    errorBuilder.append(errorString);
                }
            } catch (Exception e) {
                // ... ignore;
            }

            // Success needs both HTTP 200 and a RetVal of 0 or more: status 200 with RetVal -2
            // returns false.
            ret = (statusCode == 200) && (retval >= 0);
        } catch (Exception e) {
            // ... ignore;
        } finally {
            // The bytes are dropped whether the send succeeded or failed, so a retry reads the
            // file again through loadData.
            clearData();
        }
        return ret;
    }

    @NonNull
    @Override
    public String toString() {
        // Only the byte count of data is printed, never its contents; unloaded data shows as 0
        // bytes.
        long dsize = 0;
        if (data != null) {
            dsize = data.length;
        }
        return "UploadImageEntry{" +
                "id=" + rowId +
                ", uri='" + uri + '\'' +
                ", auth='" + auth + '\'' +
                ", name='" + name + '\'' +
                ", uuid='" + uuid + '\'' +
                ", offline='" + offline + '\'' +
                ", elemId='" + elemId + '\'' +
                ", data: " + dsize + " bytes" +
                '}';
    }
}
