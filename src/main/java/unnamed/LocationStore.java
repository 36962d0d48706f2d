/*
 * Keeps device locations in a local SQLite table and lets callers insert them, read them in
 * batches and delete them. The async methods queue work on one single-thread executor, so queued
 * tasks run one at a time in submission order. The lock also serializes the direct methods, such
 * as count, against that queued work. queryLimited reads the oldest rows by id and hands them to a
 * callback with a BatchCommitCallback built from this store and the row ids. close queues the
 * database close behind any pending work.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public class LocationStore {
    public static final String DATABASE_NAME = "locations.db";
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "locations";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_LATITUDE = "latitude";
    public static final String COLUMN_LONGITUDE = "longitude";
    public static final String COLUMN_ALTITUDE = "altitude";
    public static final String COLUMN_SPEED = "speed";
    public static final String COLUMN_BEARING = "bearing";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_ACCURACY = "accuracy";
    public static final String COLUMN_PROVIDER = "provider";

    /**
     * Every database access in this class goes through this helper while the lock is held.
     */
    public final LocationDbHelper dbHelper;
    /**
     * A single worker thread that runs every method ending in Async, and the close task, one after
     * another in the order queued.
     */
    public final ExecutorService executor;
    /**
     * Guards every use of dbHelper, so direct calls such as count or insert from other threads
     * cannot interleave with queued work.
     */
    public final ReentrantLock lock;

    public LocationStore(Context context) {
        this.dbHelper = new LocationDbHelper(context);
        this.executor = Executors.newSingleThreadExecutor();
        this.lock = new ReentrantLock();
    }

    /**
     * Queues the deletion of the given row ids on the store's executor; nothing is deleted before
     * this returns.
     */
    public static void scheduleDelete(LocationStore store, List ids) {
        store.deleteIdsAsync(ids);
    }

    public void insertAsync(Location location) {
        executor.execute(() -> insert(location));
    }

    public void clearAsync() {
        executor.execute(() -> clear());
    }

    @SuppressLint("Range")
    public void queryLimitedAsync(int limit, LocationBatchCallback callback) {
        executor.execute(() -> queryLimited(limit, callback));
    }

    public final void deleteIdsAsync(List<Long> ids) {
        executor.execute(() -> deleteIds(ids));
    }

    /**
     * Runs on the caller's thread rather than the executor but still takes the lock, and returns 0
     * if the count query yields no row.
     */
    public int count() {
        lock.lock();
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null);
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
                return 0;
            } finally {
                if (cursor != null) cursor.close();
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Optional fields are left out of the insert when the Location does not report them, and
     * queryLimited sets them back only when the stored column is not NULL.
     */
    public final void insert(Location location) {
        lock.lock();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_LATITUDE, location.getLatitude());
            values.put(COLUMN_LONGITUDE, location.getLongitude());
            values.put(COLUMN_TIME, location.getTime());
            if (location.hasAltitude()) {
                values.put(COLUMN_ALTITUDE, location.getAltitude());
            }
            if (location.hasSpeed()) {
                values.put(COLUMN_SPEED, location.getSpeed());
            }
            if (location.hasBearing()) {
                values.put(COLUMN_BEARING, location.getBearing());
            }
            if (location.hasAccuracy()) {
                values.put(COLUMN_ACCURACY, location.getAccuracy());
            }
            values.put(COLUMN_PROVIDER, location.getProvider());
            db.insert(TABLE_NAME, null, values);
        } finally {
            lock.unlock();
        }
    }

    public final void clear() {
        lock.lock();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(TABLE_NAME, null, null);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Joins the ids with commas, so [3, 7, 9] gives the clause id IN (3,7,9); each id is written
     * into the SQL as text through toString.
     */
    public final void deleteIds(List ids) {
        lock.lock();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < ids.size(); i++) {
                if (i > 0) builder.append(",");
                builder.append(ids.get(i));
            }
            db.delete(TABLE_NAME, COLUMN_ID + " IN (" + builder.toString() + ")", null);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Reads at most limit rows, oldest id first, and rebuilds each Location from its columns. The
     * lock is held only for the read, and the callback runs after the lock is released, still on
     * the calling thread.
     */
    public final void queryLimited(int limit, LocationBatchCallback callback) {
        List<Location> locations = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        Cursor cursor = null;
        lock.lock();
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query(TABLE_NAME, null, null, null, null, null,
                    COLUMN_ID + " ASC", String.valueOf(limit));
            while (cursor.moveToNext()) {
                // The Location is created with the stored provider name, and its remaining fields
                // are then copied from their columns.
                Location location = new Location(cursor.getString(cursor.getColumnIndex(COLUMN_PROVIDER)));
                location.setLatitude(cursor.getDouble(cursor.getColumnIndex(COLUMN_LATITUDE)));
                location.setLongitude(cursor.getDouble(cursor.getColumnIndex(COLUMN_LONGITUDE)));
                location.setTime(cursor.getLong(cursor.getColumnIndex(COLUMN_TIME)));
                int altitudeIndex = cursor.getColumnIndex(COLUMN_ALTITUDE);
                if (!cursor.isNull(altitudeIndex)) {
                    location.setAltitude(cursor.getDouble(altitudeIndex));
                }
                int speedIndex = cursor.getColumnIndex(COLUMN_SPEED);
                if (!cursor.isNull(speedIndex)) {
                    location.setSpeed(cursor.getFloat(speedIndex));
                }
                int bearingIndex = cursor.getColumnIndex(COLUMN_BEARING);
                if (!cursor.isNull(bearingIndex)) {
                    location.setBearing(cursor.getFloat(bearingIndex));
                }
                int accuracyIndex = cursor.getColumnIndex(COLUMN_ACCURACY);
                if (!cursor.isNull(accuracyIndex)) {
                    location.setAccuracy(cursor.getFloat(accuracyIndex));
                }
                locations.add(location);
                // ids stays index-aligned with locations, so the i-th id is the row of the i-th
                // location.
                ids.add(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)));
            }
            cursor.close();
        } finally {
            lock.unlock();
        }
        // When no rows are found the callback is not called at all.
        if (locations.isEmpty()) return;
        // The commit object receives the row ids of exactly this batch, not the Location objects.
        BatchCommitCallback commitCallback = new BatchCommitCallback(this, ids);
        callback.onBatch(locations, commitCallback);
    }

    /**
     * Queues the database close behind the tasks already queued, then stops the executor from
     * taking new tasks.
     */
    public void close() {
        // Taking the lock inside the task also waits for any direct call that is running on
        // another thread.
        executor.execute(() -> {
            lock.lock();
            try {
                dbHelper.close();
            } finally {
                lock.unlock();
            }
        });
        // Tasks already queued, including the close, still run; any async call made after this is
        // rejected by the executor with RejectedExecutionException.
        executor.shutdown();
    }
}
