/*
 * Stores map tiles as separate files in a cache/<prefix>/<zoom>/<y>/<x> tree under the app storage
 * directory, implementing TileCache. Writes, existence checks and deletions all build their paths
 * through tileFile. Reads go to a native loader that receives the cache root plus zoom, y and x
 * and reports the tile size through an int array. The pause, resume and release hooks do nothing
 * here.
 */
package ru.com.fendania.zulumobile.core.tile.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import ru.com.fendania.zulumobile.utils.bitmaps.ByteBufferBitmap;

import unnamed.AppSettings;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.FileUtils;
import unnamed.TileCache;

public class LocalFolderCache implements TileCache {

    public final String cachePath;
    public final Logger2 logger;
    public final File cacheFolder;

    public LocalFolderCache(String packagePrefix) {
        // For prefix "sat" this becomes <storage>/cache/sat, the root of every tile path.
        this.cachePath = AppSettings.getInstance().getStorageDir().getAbsolutePath() + "/cache/" + packagePrefix;
        logger = LoggerFactory.getInstance().getLogger(packagePrefix + "-LocalFolderCache", false);
        cacheFolder = new File(cachePath);
    }

    @Override
    public void removeTile(int tilex, int tiley, int zoom) {
        File tileFile = tileFile(tilex, tiley, zoom);
        tileFile.delete();
    }

    @Override
    public void removeTiles(int minTilex, int maxTilex, int minTiley, int maxTiley, int zoom) {
        // Both ranges are inclusive, so x from 2 to 4 over one row deletes three files; a min
        // above its max deletes nothing.
        for (int y = minTiley; y <= maxTiley; y++) {
            for (int x = minTilex; x <= maxTilex; x++) {
                removeTile(x, y, zoom);
            }
        }
    }

    @Override
    public void clear() {
        // Deletes the whole prefix folder; later tileFile calls recreate the folders as needed.
        FileUtils.deleteRecursively(cacheFolder);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void release() {

    }

    @Override
    public boolean hasTile(int tilex, int tiley, int zoom) {
        // isFile() makes a directory left at the tile path count as absent.
        return tileFile(tilex, tiley, zoom).isFile();
    }

    @Override
    public void putTile(int tilex, int tiley, int zoom, byte[] tileData) throws IOException {
        File tileFile = tileFile(tilex, tiley, zoom);
        if (logger.isDebugEnabled()) {
            logger.debug("Storing tile to cache");
        }
        // Opening the stream truncates any existing tile, so a repeated put replaces it; close
        // runs in finally even if the write fails.
        FileOutputStream fos = new FileOutputStream(tileFile);
        try {
            fos.write(tileData);
        } finally {
            fos.close();
        }
    }

    @Override
    public ByteBufferBitmap getTile(int tilex, int tiley, int zoom, long timestamp) {
        // receives width and height of the loaded tile
        int[] result = new int[]{ 0, 0 };
        // The argument order here is zoom, y, x, unlike the public methods; a null buffer means
        // the tile is absent, so this method returns null.
        ByteBuffer tile = loadTile(cachePath, zoom, tiley, tilex, result);
        if (tile != null) {
            if (logger.isDebugEnabled()) {
                logger.debug("Tile exists in cache");
            }
            return new ByteBufferBitmap(result[0], result[1], tile);
        }
        return null;
    }

    /**
     * Tile x=3, y=5 at zoom 10 maps to <cachePath>/10/5/3 with no extension; mkdirs runs on every
     * call, so even hasTile and removeTile create the zoom and y folders.
     */
    public final File tileFile(int tilex, int tiley, int zoom) {
        File zoomFolder = new File(cacheFolder, zoom + "");
        File yFolder = new File(zoomFolder, tiley + "");
        yFolder.mkdirs();
        return new File(yFolder, tilex + "");

    }

    /**
     * Native loader; when it returns a buffer it fills props[0] with the width and props[1] with
     * the height.
     */
    private static native ByteBuffer loadTile(String cachePath, int zoom, int tiley, int tilex, int[] props);

}
