/*
 * SQLite helper for an offline store in the file "<name>_offline.db", with a layer table and an
 * object table. The object table refers to layers by layer_id text and is indexed on layer_id,
 * type_id and server_id. onCreate creates the tables and then the indexes. Any upgrade drops both
 * tables and rebuilds them empty, which discards all stored offline data.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OfflineDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, which wipes
     * them.
     */
    private static final int DATABASE_VERSION = 4;

    /**
     * layer_id is UNIQUE and NOT NULL, so each layer has at most one row; the three flag columns
     * default to 0.
     */
    public static final String CREATE_LAYER_TABLE = "CREATE TABLE IF NOT EXISTS offline_layer ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "layer_id TEXT UNIQUE NOT NULL,"
            + "template TEXT,"
            + "id_search INTEGER DEFAULT 0,"
            + "no_edit INTEGER DEFAULT 0,"
            + "gps_only INTEGER DEFAULT 0,"
            + "code_field TEXT"
            + ")";

    /**
     * layer_id is not declared as a foreign key, so rows link to offline_layer only by matching
     * text, with nothing enforced by SQLite.
     */
    public static final String CREATE_POLY_OBJECT_TABLE = "CREATE TABLE IF NOT EXISTS offline_poly_object ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "layer_id TEXT NOT NULL,"
            + "scale REAL DEFAULT 0,"
            + "type_id TEXT,"
            + "mode_num INTEGER DEFAULT 0,"
            + "image TEXT,"
            + "location TEXT,"
            + "geometry_data BLOB,"
            + "graph_type TEXT,"
            + "data_json TEXT,"
            + "unmodified INTEGER DEFAULT 0,"
            + "server_id TEXT,"

            + "image_scale REAL DEFAULT 0,"
            + "min_x REAL DEFAULT 0,"
            + "max_x REAL DEFAULT 0,"
            + "min_y REAL DEFAULT 0,"
            + "max_y REAL DEFAULT 0,"
            + "code_value TEXT"
            + ")";

    public static final String CREATE_LAYER_ID_INDEX = "CREATE INDEX IF NOT EXISTS idx_layer_id " +
            "ON offline_poly_object(layer_id)";

    public static final String CREATE_TYPE_ID_INDEX = "CREATE INDEX IF NOT EXISTS idx_type_id " +
            "ON offline_poly_object(type_id)";

    public static final String CREATE_SERVER_ID_INDEX = "CREATE INDEX IF NOT EXISTS idx_server_id " +
            "ON offline_poly_object(server_id)";

    public OfflineDatabaseHelper(Context context, String offlineDbName) {
        // E.g. offlineDbName "city" opens "city_offline.db".
        super(context, offlineDbName + "_offline.db", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are created before the indexes, because each index needs offline_poly_object to
        // exist.
        db.execSQL(CREATE_LAYER_TABLE);
        db.execSQL(CREATE_POLY_OBJECT_TABLE);
        db.execSQL(CREATE_LAYER_ID_INDEX);
        db.execSQL(CREATE_TYPE_ID_INDEX);
        db.execSQL(CREATE_SERVER_ID_INDEX);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            // The object table is dropped before the layer table, then onCreate rebuilds the full
            // schema with no rows.
            db.execSQL("DROP TABLE IF EXISTS offline_poly_object");
            db.execSQL("DROP TABLE IF EXISTS offline_layer");
            onCreate(db);
        }
    }
}
