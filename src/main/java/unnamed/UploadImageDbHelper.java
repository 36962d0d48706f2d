/*
 * Opens UploadImage.db at version 3. It creates the UploadImage table on first use and brings
 * older schemas up to date step by step.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of queued image uploads (table UploadImage). Version 2 added the offline flag,
 * version 3 the element id.
 */
public class UploadImageDbHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "UploadImage.db";
    /**
     * Raising this runs onUpgrade for existing databases, so each new column needs a matching
     * oldVersion step there.
     */
    public static final int DATABASE_VERSION = 3;

    public UploadImageDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(UploadImageEntry.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps are not exclusive. A version-1 database gets both columns, in order; a
        // version-2 database gets only the element id column.
        if (oldVersion < 2) {
            db.execSQL(UploadImageEntry.ADD_OFFLINE_COLUMN_SQL);
        }
        if (oldVersion < 3) {
            db.execSQL(UploadImageEntry.ADD_ELEMID_COLUMN_SQL);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Opening a file whose version is newer than this one drops the table and recreates it,
        // losing every queued upload.
        db.execSQL(UploadImageEntry.DROP_TABLE_SQL);
        onCreate(db);
    }
}
