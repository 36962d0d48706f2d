package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Places databases in a "database" folder under the app's external files directory, or at the
 * default database path when there is no external storage.
 */
public class ExternalDatabaseContext extends ContextWrapper {
    public ExternalDatabaseContext(Context context) {
        super(context);
    }

    @Override // android.content.ContextWrapper, android.content.Context
    public File getDatabasePath(String str) {
        // getExternalFilesDir returns null when external storage is unavailable, and then the
        // default database path is used.
        File externalDir = getExternalFilesDir(null);
        if (externalDir == null) {
            return super.getDatabasePath(str);
        }
        String absolutePath = externalDir.getAbsolutePath();
        String str2 = File.separator;
        String str3 = absolutePath + str2 + "database" + str2 + str;
        // ".db" is added when missing, so "maps" and "maps.db" resolve to the same file.
        if (!str3.endsWith(".db")) {
            str3 = str3 + ".db";
        }
        File file = new File(str3);
        // Creates the parent folder so SQLite can create the file in it.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (ImageUploadStore.logger.isDebugEnabled()) {
            ImageUploadStore.logger.debug("getDatabasePath(" + str + ") = " + file.getAbsolutePath());
        }
        return file;
    }

    @Override // android.content.ContextWrapper, android.content.Context
    public SQLiteDatabase openOrCreateDatabase(String str, int i, SQLiteDatabase.CursorFactory cursorFactory, DatabaseErrorHandler databaseErrorHandler) {
        // Both overloads go through getDatabasePath, so a name maps to the same file either way.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(str).getPath(), cursorFactory, databaseErrorHandler);
    }

    @Override // android.content.ContextWrapper, android.content.Context
    public SQLiteDatabase openOrCreateDatabase(String str, int i, SQLiteDatabase.CursorFactory cursorFactory) {
        SQLiteDatabase openOrCreateDatabase = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(str), cursorFactory);
        if (ImageUploadStore.logger.isDebugEnabled()) {
            ImageUploadStore.logger.debug("openOrCreateDatabase(" + str + ",,) = " + openOrCreateDatabase.getPath());
        }
        return openOrCreateDatabase;
    }
}
