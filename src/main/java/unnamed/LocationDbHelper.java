/*
 * Opens locations.db and builds the single table that LocationStore buffers fixes in, with the
 * name, version and column names taken from LocationStore.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens locations.db and creates the table LocationStore buffers fixes in.
 */
public class LocationDbHelper extends SQLiteOpenHelper {

    public LocationDbHelper(Context context) {
        super(context, LocationStore.DATABASE_NAME, null, LocationStore.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement id keeps insertion order. Latitude, longitude and time are required,
        // while altitude, speed, bearing, accuracy and provider may be null when a fix lacks them.
        db.execSQL("CREATE TABLE " + LocationStore.TABLE_NAME + " ("
                + LocationStore.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + LocationStore.COLUMN_LATITUDE + " REAL NOT NULL, "
                + LocationStore.COLUMN_LONGITUDE + " REAL NOT NULL, "
                + LocationStore.COLUMN_ALTITUDE + " REAL, "
                + LocationStore.COLUMN_SPEED + " REAL, "
                + LocationStore.COLUMN_BEARING + " REAL, "
                + LocationStore.COLUMN_TIME + " INTEGER NOT NULL, "
                + LocationStore.COLUMN_ACCURACY + " REAL, "
                + LocationStore.COLUMN_PROVIDER + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so fixes still buffered and unsent are lost.
        db.execSQL("DROP TABLE IF EXISTS " + LocationStore.TABLE_NAME);
        onCreate(db);
    }
}
