package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The offline databases, one per layer id, in the "database" folder of the external files
 * directory, or the default database folder when there is none (ExternalDatabaseContext),
 * with the schema of OfflineDatabaseHelper. Every open gives a
 * connection of its own that the caller closes; callers hold the layer's lock around it.
 */
public class DatabaseManager {

    private static volatile DatabaseManager instance;

    private final Context context;
    private final Map<String, ReentrantReadWriteLock> locks = new ConcurrentHashMap<>();
    private final Set<String> prepared = ConcurrentHashMap.newKeySet();

    private DatabaseManager(Context context) {
        this.context = new ExternalDatabaseContext(context);
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        instance = new DatabaseManager(app != null ? app : context);
    }

    public static DatabaseManager getInstance() {
        DatabaseManager result = instance;
        if (result == null) {
            throw new IllegalStateException("DatabaseManager.init has not been called");
        }
        return result;
    }

    /** The read/write lock of a layer's database; the same object for every call with that id. */
    public ReentrantReadWriteLock getLock(String layerId) {
        ReentrantReadWriteLock lock = locks.get(layerId);
        if (lock == null) {
            ReentrantReadWriteLock created = new ReentrantReadWriteLock();
            lock = locks.putIfAbsent(layerId, created);
            if (lock == null) {
                lock = created;
            }
        }
        return lock;
    }

    /** Whether the layer has an offline database file. */
    public boolean hasLayer(String layerId) {
        return databaseFile(layerId).isFile();
    }

    public SQLiteDatabase openReadable(String layerId) {
        prepare(layerId);
        return SQLiteDatabase.openDatabase(databaseFile(layerId).getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    public SQLiteDatabase openWritable(String layerId) {
        prepare(layerId);
        return SQLiteDatabase.openDatabase(databaseFile(layerId).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /** Deletes the layer's database file; the next open starts an empty one. */
    public void forget(String layerId) {
        prepared.remove(layerId);
        SQLiteDatabase.deleteDatabase(databaseFile(layerId));
    }

    /** Creates or upgrades the layer's schema once per process. */
    private void prepare(String layerId) {
        if (prepared.contains(layerId) && hasLayer(layerId)) {
            return;
        }
        OfflineDatabaseHelper helper = new OfflineDatabaseHelper(context, fileName(layerId));
        try {
            helper.getWritableDatabase();
        } finally {
            helper.close();
        }
        prepared.add(layerId);
    }

    private File databaseFile(String layerId) {
        return context.getDatabasePath(fileName(layerId) + "_offline.db");
    }

    /** The layer id made safe as a file name. */
    private static String fileName(String layerId) {
        try {
            return URLEncoder.encode(layerId, "UTF-8").replace("*", "%2A");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
