package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

/**
 * Kind of resource a URI names, by its scheme.
 */
public enum ResourceScheme {
    GEO,
    FILE,
    CONTENT,
    HTTP,
    HTTPS,
    SMB,
    UNKNOWN;

    public static ResourceScheme fromUri(Uri uri) {
        String scheme = uri != null ? uri.getScheme() : null;
        if (scheme == null) {
            // A bare path is a file.
            return uri != null && uri.getPath() != null ? FILE : UNKNOWN;
        }
        switch (scheme.toLowerCase(java.util.Locale.ROOT)) {
            case "geo":
                return GEO;
            case "file":
                return FILE;
            case "content":
                return CONTENT;
            case "http":
                return HTTP;
            case "https":
                return HTTPS;
            case "smb":
                return SMB;
            default:
                return UNKNOWN;
        }
    }

    /**
     * Name of the resource: the display name a content provider gives, else the last path
     * segment; "" when there is none.
     */
    public String getFileName(ContentResolver resolver, Uri uri) {
        if (this == CONTENT) {
            String name = queryColumn(resolver, uri, OpenableColumns.DISPLAY_NAME);
            if (name != null) {
                return name;
            }
        }
        String last = uri.getLastPathSegment();
        return last != null ? last : "";
    }

    /**
     * Path of the file behind the URI, or null when the provider does not give one.
     */
    public String getFilePath(ContentResolver resolver, Uri uri) {
        switch (this) {
            case FILE:
                return uri.getPath();
            case CONTENT:
                return queryColumn(resolver, uri, MediaStore.MediaColumns.DATA);
            default:
                return null;
        }
    }

    public static String queryColumn(ContentResolver resolver, Uri uri, String column) {
        try (Cursor c = resolver.query(uri, new String[]{column}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                int index = c.getColumnIndex(column);
                if (index >= 0 && !c.isNull(index)) {
                    return c.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // A provider that does not know the column answers with an error.
        }
        return null;
    }
}
