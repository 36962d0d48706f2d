/*
 * Keeps map tiles for one named source in a SQLite file handled by native code, with one shared
 * object per cache name. The constructor builds the file path under the storage directory and
 * opens the database, storing the native handle. Every operation first checks the handle against
 * -1 and does nothing, returning false or null, when the open failed or the database was closed.
 * Each native call runs under dbLock, so calls from different threads are serialized. finalize
 * closes the handle.
 */
package ru.com.fendania.zulumobile.core.tile.cache;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

import ru.com.fendania.zulumobile.utils.bitmaps.ByteBufferBitmap;

import unnamed.AppSettings;
import unnamed.BooleanHolder;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.MapRenderer;

public class SQLiteCache implements MapRenderer {

    /**
     * Cache objects by name, filled lazily by getInstance so that loaders for the same source
     * share one database handle and lock.
     */
    public static final HashMap<String, SQLiteCache> instances = new HashMap<String, SQLiteCache>();

    public final String cachePath;
    public final ReentrantLock dbLock = new ReentrantLock();
    public final Logger2 logger;

    /**
     * -1 means no open database. openDatabase sets the handle and finalize resets it to -1.
     */
    public int nativeHandle = -1;
    /**
     * Out parameter for nativeSelectBlobFromCache, which writes the width into index 0 and the
     * height into index 1 of the last loaded tile. It is shared by every call, so it is only read
     * while dbLock is held.
     */
    public final int[] tileSize = new int[2];

    /**
     * The first request for a name constructs the object, which also opens its database; later
     * requests return the same object.
     */
    public static SQLiteCache getInstance(String cacheName) {
        SQLiteCache result = instances.get(cacheName);
        if (result == null) {
            result = new SQLiteCache(cacheName);
            instances.put(cacheName, result);
        }
        return result;
    }

    public SQLiteCache(String cacheName) {
        logger = LoggerFactory.getInstance().getLogger(cacheName + "-SQLiteCache", false);
        // For the name "OpenStreetMap" this gives <storage
        // dir>/cache/OpenStreetMap/zulumobile.mbtiles.
        cachePath = AppSettings.getInstance().getStorageDir().getAbsolutePath() + "/cache/" + cacheName + "/zulumobile.mbtiles";
        logger.info("Cache object created: " + cachePath);
        openDatabase();
    }

    @Override
    public void release() {
    }

    @Override
    public boolean hasTile(int x, int y, int z) {
        // The handle check comes before the lock, so a cache whose open failed answers false
        // without locking.
        if (nativeHandle == -1) {
            return false;
        }
        dbLock.lock();
        try {
            return nativeHasTileInCache(nativeHandle, x, y, z);
        } finally {
            dbLock.unlock();
        }
    }

    /**
     * clear deletes every tile and compacts the database file.
     */
    @Override
    public void clear() {
        if (nativeHandle == -1) {
            return;
        }
        dbLock.lock();
        try {
            nativeCompactCache(nativeHandle);
        } finally {
            dbLock.unlock();
        }
    }

    /**
     * Drops the cached tiles in a region.
     */
    @Override
    public void dropTiles(int minX, int maxX, int minY, int maxY, int zoom) {
        if (nativeHandle == -1) {
            return;
        }
        dbLock.lock();
        try {
            nativeDropTilesFromCache(nativeHandle, minX, maxX, minY, maxY, zoom);
        } finally {
            dbLock.unlock();
        }
    }

    @Override
    public void writeBitmap(int x, int y, int z, byte[] data) {
        if (nativeHandle == -1) {
            return;
        }
        dbLock.lock();
        try {
            // The write time goes into native code with the blob. loadBitmap later passes both a
            // cutoff and the current time to the native select.
            long now = System.currentTimeMillis();
            nativeInsertBlob(nativeHandle, x, y, z, data, now);
        } finally {
            dbLock.unlock();
        }
    }

    @Override
    public void flush() {
        if (nativeHandle == -1) {
            return;
        }
        dbLock.lock();
        try {
            // flush passes to nativeDropCache. The int results of this and the other native calls
            // are ignored.
            nativeDropCache(nativeHandle);
        } finally {
            dbLock.unlock();
        }
    }

    @Override
    public void finalize() throws Throwable {
        // The database is closed only if it is open. Resetting the handle afterwards turns any
        // later call on this object into a no-op.
        if (nativeHandle != -1) {
            dbLock.lock();
            try {
                nativeCloseDB(nativeHandle);
            } finally {
                dbLock.unlock();
            }
        }
        nativeHandle = -1;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void dropTile(int x, int y, int z) {
        if (nativeHandle == -1) {
            return;
        }
        dbLock.lock();
        try {
            nativeDropTileFromCache(nativeHandle, x, y, z);
        } finally {
            dbLock.unlock();
        }
    }

    @Override
    public ByteBufferBitmap loadBitmap(int x, int y, int z, long cutoff, BooleanHolder updated) {
        if (nativeHandle == -1) {
            return null;
        }
        dbLock.lock();
        try {
            // A one-element array lets native code return the "updated" flag alongside the buffer.
            boolean[] updArray = new boolean[1];
            ByteBuffer dataBuffer = nativeSelectBlobFromCache(nativeHandle, x, y, z, cutoff, System.currentTimeMillis(), tileSize, updArray);
            // updated is assigned even on a cache miss, so callers always get a fresh value.
            updated.value = updArray[0];
            if (dataBuffer == null) {
                if (logger.isDebugEnabled()) {
                    logger.debug("SQLiteCache.loadTileFromCache(" + x + "," + y + "," + z + "): " + "Missed from cache");
                }
                return null;
            }

            if (logger.isDebugEnabled()) {
                logger.debug("SQLiteCache.loadTileFromCache(" + x + "," + y + "," + z + "): " + tileSize[0] + "x" + tileSize[1]);
            }

            // The native buffer holds pixels in platform byte order, so the ByteBuffer is set to
            // that order before it is wrapped.
            dataBuffer.order(ByteOrder.nativeOrder());
            // tileSize is read while the lock is still held, before another load can overwrite it.
            return new ByteBufferBitmap(tileSize[0], tileSize[1], dataBuffer);
        } finally {
            dbLock.unlock();
        }
    }

    public final void openDatabase() {
        // The cache directory is created first so that native code can create the database file
        // inside it.
        new File(cachePath).getParentFile().mkdirs();
        dbLock.lock();
        try {
            nativeHandle = nativeOpenDB(cachePath);
        } finally {
            dbLock.unlock();
        }
    }

    /**
     * Native database operations take the integer handle returned by nativeOpenDB.
     */
    private static native int nativeOpenDB(String path);

    private static native int nativeCloseDB(int db);

    private static native boolean nativeHasTileInCache(int db, int x, int y, int z);

    private static native ByteBuffer nativeSelectBlobFromCache(int db, int x, int y, int z, long cutoff, long now, int[] sizes, boolean[] upd);

    private static native int nativeDropCache(int db);

    private static native int nativeCompactCache(int db);

    private static native int nativeInsertBlob(int db, int x, int y, int z, byte[] buffer, long now);

    private static native int nativeDropTilesFromCache(int db, int minX, int maxX, int minY, int maxY, int zoom);

    private static native int nativeDropTileFromCache(int db, int x, int y, int z);
}
