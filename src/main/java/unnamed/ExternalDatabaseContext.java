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
    public File getDatabasePath(String name) {
        // getExternalFilesDir returns null when external storage is unavailable, and then the
        // default database path is used.
        File externalDir = getExternalFilesDir(null);
        if (externalDir == null) {
            return super.getDatabasePath(name);
        }
        String absolutePath = externalDir.getAbsolutePath();
        String path = absolutePath + File.separator + "database" + File.separator + name;
        // ".db" is added when missing, so "maps" and "maps.db" resolve to the same file.
        if (!path.endsWith(".db")) {
            path = path + ".db";
        }
        File file = new File(path);
        // Creates the parent folder so SQLite can create the file in it.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (ImageUploadStore.logger.isDebugEnabled()) {
            ImageUploadStore.logger.debug("getDatabasePath(" + name + ") = " + file.getAbsolutePath());
        }
        return file;
    }

    @Override // android.content.ContextWrapper, android.content.Context
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory cursorFactory, DatabaseErrorHandler databaseErrorHandler) {
        // Both overloads go through getDatabasePath, so a name maps to the same file either way.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), cursorFactory, databaseErrorHandler);
    }

    @Override // android.content.ContextWrapper, android.content.Context
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory cursorFactory) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), cursorFactory);
        if (ImageUploadStore.logger.isDebugEnabled()) {
            ImageUploadStore.logger.debug("openOrCreateDatabase(" + name + ",,) = " + db.getPath());
        }
        return db;
    }
}
