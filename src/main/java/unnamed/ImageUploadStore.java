/*
 * Keeps upload image entries in an SQLite database through one shared instance. open() creates the
 * helper and a writable database, and close() closes it and clears both fields. Every instance
 * method except open and close throws "DB not initialized" while the database is null. Reads go
 * through UploadImageEntry.forEachMatching with a per-row lambda built from the static helpers,
 * which compare an entry's base URI with a given URI. saveRecord deletes older matching entries
 * for SetElemBlob URIs before it decides whether to insert.
 */
package unnamed;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ImageUploadStore {
    public static final Logger2 logger = LoggerFactory.getInstance().getLogger("UploadImageStorage", true);

    public UploadImageDbHelper dbHelper;

    public SQLiteDatabase database;

    public static final ImageUploadStore instance = new ImageUploadStore();


    /**
     * Adds the entry only when its base URI equals uri exactly, with no '!' normalising. Returns
     * false for every row.
     */
    public static boolean collectExact(String uri, ArrayList<UploadImageEntry> out, UploadImageEntry rec) {
        if (rec.getBaseUri().equals(uri)) {
            out.add(rec);
        }

        return false;
    }


    /**
     * Stores any matching entry in target and returns true on a match, false otherwise. If
     * iteration continues after a match, a later match overwrites the earlier one.
     */
    public static boolean captureMatch(String uri, AtomicReference<UploadImageEntry> target, UploadImageEntry rec) {
        String tmp = rec.getBaseUri();
        // Collapses a leading run of '!' to a single one, so "!!!a" becomes "!a". A row then
        // matches when that result equals uri or equals "!" plus uri.
        tmp = tmp.replaceAll("^!+", "!");
        boolean result = tmp.equals(uri);
        if (result) {
            target.set(rec);
        } else {
            String tmp2 = "!" + uri;
            if (tmp2.equals(tmp)) {
                target.set(rec);
                return true;
            }
        }
        return result;
    }


    /**
     * Uses the same normalised matching as captureMatch but collects every match into out and logs
     * it at debug level. Returns false for every row.
     */
    public static boolean collectSimilar(String uri, ArrayList<UploadImageEntry> out, UploadImageEntry rec) {
        String tmp = rec.getBaseUri();
        tmp = tmp.replaceAll("^!+", "!");
        boolean result = tmp.equals(uri);
        if (result) {
            Logger2 log = logger;
            if (log.isDebugEnabled()) {
                log.debug("Found old record with the same URI: " + rec);
            }

            out.add(rec);
        } else {
            String tmp2 = "!" + uri;
            if (tmp2.equals(tmp)) {
                Logger2 log = logger;
                if (log.isDebugEnabled()) {
                    log.debug("Found old record with the same URI: " + rec);
                }

                out.add(rec);
            }
        }
        return false;
    }

    /**
     * A null record is ignored; otherwise the entry deletes itself through the open database.
     */
    public void removeRecord( UploadImageEntry record) {
        SQLiteDatabase db = this.database;

        if (db == null) {
            throw (new RuntimeException("DB not initialized"));
        } else {
            if (record != null) {
                record.delete(db);
            }

        }
    }

    /**
     * Collects the entries whose base URI equals uri exactly, with isOffline passed on to
     * forEachMatching. The list is empty when no row matches.
     */
    public List<UploadImageEntry> queryByUri( String uri, boolean isOffline) {
        SQLiteDatabase db = this.database;
        if (db == null) {
            throw (new RuntimeException("DB not initialized"));
        } else {
            ArrayList<UploadImageEntry> records = new ArrayList<>();


            UploadImageEntry.forEachMatching(db, (rec) -> {
                return ImageUploadStore.collectExact(uri, records, rec);
            }, isOffline);
            return records;
        }
    }

    public int countPending() {
        SQLiteDatabase db = this.database;
        if (db == null) {
            throw (new RuntimeException("DB not initialized"));
        } else {
            // Counts the UploadImage rows whose offlinle column is 0, narrowing the long count to
            // int.
            return (int)DatabaseUtils.queryNumEntries(db, "UploadImage", "offlinle = 0");
        }
    }


    /**
     * Returns the entry that captureMatch stored, or null when no row matched.
     */
    public UploadImageEntry findFirstByUri( String uri, boolean isOffline) {
        SQLiteDatabase db = this.database;


        if (db == null) {
            throw (new RuntimeException("DB not initialized"));
        } else {
            AtomicReference result = new AtomicReference();

            UploadImageEntry.forEachMatching(db, (rec) -> {
                return ImageUploadStore.captureMatch(uri, result, rec);
            }, isOffline);
            return (UploadImageEntry)result.get();
        }
    }

    /**
     * Must run before any other instance method. The writable database is opened here, on the
     * caller's thread.
     */
    public void open( Context context) {

        this.dbHelper = new UploadImageDbHelper(context);
        this.database = this.dbHelper.getWritableDatabase();
        Logger2 log = logger;
        if (log.isDebugEnabled()) {
            log.debug("DB initialized");
        }
    }

    /**
     * Also works when the database was never opened or is already closed. Afterwards, every data
     * method throws until open() runs again.
     */
    public void close() {
        SQLiteDatabase db = this.database;

        if (db != null) {
            if (db.isOpen()) {
                db.close();
            }
        }
        this.database = null;
        this.dbHelper = null;

        Logger2 log = logger;
        if (log.isDebugEnabled()) {
            log.debug("DB closed");
        }
    }

    /**
     * Passes the caller's filter straight to forEachMatching, so the caller decides per row what
     * to collect and what to return.
     */
    public void query(ItemFilter handler, boolean isOffline) {
        SQLiteDatabase db = this.database;
        if (db == null) {
            throw (new RuntimeException("DB not initialized"));
        } else {
            UploadImageEntry.forEachMatching(db, handler, isOffline);
        }
    }

    public void saveRecord( UploadImageEntry record) {
        SQLiteDatabase db = this.database;
        if (db == null) {
            throw (new RuntimeException("DB not initialized"));
        } else {
            Logger2 log = logger;
            if (log.isDebugEnabled()) {
                log.debug("Storing locally: " + record);
            }

            String uri = record.getBaseUri();
            // Only URIs containing "/SetElemBlob/" replace older entries; other records skip the
            // lookup of existing rows.
            boolean isElemBlob = uri.contains("/SetElemBlob/");
            boolean isPreviousTaskActive = false;
            String recordUri;

            if (isElemBlob) {
                ArrayList<UploadImageEntry> availableRecords = new ArrayList<>();

                // Collects stored entries whose normalised base URI equals this URI or "!" plus
                // it, using the new record's offline flag.
                UploadImageEntry.forEachMatching(db, (it) -> {
                    return ImageUploadStore.collectSimilar(uri, availableRecords, it);
                }, record.offline);

                for (UploadImageEntry rec : availableRecords){
                    // Checks getUri rather than getBaseUri. A stored URI starting with '!' sets
                    // isPreviousTaskActive, and every collected entry is deleted either way.
                    recordUri = StringUtils.nullToEmpty(rec.getUri());
                    if (recordUri.startsWith("!")) {
                            isPreviousTaskActive = true;
                    }

                    rec.delete(db);
                }
            }

            // The new record is inserted when it has data or when a deleted entry had a '!' URI.
            // Example: a SetElemBlob record with null data and no such entry only removes the old
            // rows, and a non-SetElemBlob record with null data writes nothing.
            if (record.data != null || isPreviousTaskActive) {
                record.insert(db);
            }

        }
    }

    /**
     * A null record is ignored; otherwise the entry updates its own row.
     */
    public void updateRecord( UploadImageEntry record) {
        SQLiteDatabase db = this.database;
        if (db == null) {
            throw (new RuntimeException("DB not initialized"));
        } else {
            if (record != null) {
                record.update(db);
            }

        }
    }
}
