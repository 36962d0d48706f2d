/*
 * Base for tile sources that download tiles and keep them in the SQLiteCache named after the tile
 * server. Cache operations such as presence checks, clearing, removal, region drops, invalidation,
 * resume and dispose are forwarded to that cache. loadBitmapWithOptions reads only from the cache.
 * loadBitmap downloads through the subclass's downloadTile, decodes the bytes and writes the raw
 * encoded data to the cache.
 */
package ru.com.fendania.zulumobile.core.tile.loaders;

import java.io.IOException;
import java.net.MalformedURLException;

import ru.com.fendania.zulumobile.core.tile.cache.SQLiteCache;
import ru.com.fendania.zulumobile.utils.BaseDroidApp;
import ru.com.fendania.zulumobile.utils.RectD;
import ru.com.fendania.zulumobile.utils.bitmaps.ByteBufferBitmap;
import ru.com.fendania.zulumobile.utils.bitmaps.DecodeFailedException;

import unnamed.BooleanHolder;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.MapRenderer;
import unnamed.MapRenderer2;
import unnamed.NetUtils;

public abstract class CachedTileLoader implements MapRenderer2 {

    public static boolean useCache = true;

    public Logger2 logger;
    public MapRenderer cache;

    public CachedTileLoader(String tileServerName) {
        // SQLiteCache.getInstance shares one cache, and so one database, between every loader
        // built with the same server name.
        cache = SQLiteCache.getInstance(tileServerName);
        logger = LoggerFactory.getInstance().getLogger(tileServerName + "Loader", false);
    }

    @Override
    public void dispose() {
        cache.release();
    }

    @Override
    public boolean hasTile(int x, int y, int z) {
        return cache.hasTile(x, y, z);
    }

    @Override
    public void clear() {
        cache.clear();
    }

    @Override
    public RectD getBounds(boolean arg0) {
        return UNIT_RECT;
    }

    @Override
    public void invalidate() {
        // Invalidation maps to the cache's flush.
        cache.flush();
    }

    @Override
    public void removeTile(int x, int y, int z) {
        cache.dropTile(x, y, z);
    }

    @Override
    public void dropTiles(int minX, int maxX, int minY, int maxY, int zoom) {
        cache.dropTiles(minX, maxX, minY, maxY, zoom);
    }

    @Override
    public ByteBufferBitmap loadBitmap(int x, int y, int z) throws IOException {
        // Network type 0 is treated as offline: null is returned without downloading or touching
        // the cache.
        if (NetUtils.getNetworkType(BaseDroidApp.context) == 0) {
            if (logger.isDebugEnabled()) {
                logger.debug("No internet connection");
            }
            return null;
        }

        byte[] data = downloadTile(x, y, z);

        if (data == null) {
            logger.warn("Error fetching tile (" + z + ", " + y + ", " + x + ") from internet.");
            return null;
        }
        try {
            if (logger.isDebugEnabled()) {
                logger.warn("Updating tile (" + z + ", " + y + ", " + x + ") in cache.");
            }
            // The bytes are decoded before they are stored, so data that fails to decode is never
            // cached and the load returns null.
            ByteBufferBitmap result = ByteBufferBitmap.fromEncoded(data);
            cache.writeBitmap(x, y, z, data);

            return result;
        } catch (DecodeFailedException e) {
            return null;
        }
    }

    @Override
    public ByteBufferBitmap loadBitmapWithOptions(int x, int y, int z, BooleanHolder load) throws IOException {
        if (logger.isDebugEnabled()) {
            logger.debug("Loading tile: " + z + ", " + x + ", " + y);
        }
        // Integer.MAX_VALUE is passed as the cutoff. The cache fills load with its updated flag.
        return cache.loadBitmap(x, y, z, Integer.MAX_VALUE, load);
    }

    @Override
    public void onResume() {
        cache.onResume();
    }

    public abstract byte[] downloadTile(int x, int y, int z) throws MalformedURLException;
}
