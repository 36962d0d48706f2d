/*
 * Chooses a tile loader for a database by inspecting its schema and a sample image. It checks the
 * tiles table for two column layouts and then the images table. For the images layout it reads the
 * first data blob to tell 128-pixel tiles from 64-pixel tiles.
 */
package unnamed;

import ru.com.fendania.zulumobile.utils.DBUtils;
import ru.com.fendania.zulumobile.utils.bitmaps.ByteBufferBitmap;

public class TileDatabaseDetector {
    /**
     * Picks a loader from the column layout of the database; any failure yields
     * MapRenderer2.DEFAULT.
     */
    public static MapRenderer2 detectFormat(String databaseName) {
        // Declared outside the try so the finally block can reach it; that finally runs on every
        // return, the early ones included.
        int handle = 0;
        try {
            try {
                handle = DBUtils.openDB(databaseName);
                if (handle == -1) {
                    System.err.println("DB can not be opened");
                    return MapRenderer2.DEFAULT;
                }
                // In the tile_column, tile_row and zoom_level layout, the second loader argument
                // is true only when the table has no update_time column.
                if (DBUtils.isFieldExist(handle, "tiles", "tile_column") && DBUtils.isFieldExist(handle, "tiles", "tile_row") && DBUtils.isFieldExist(handle, "tiles", "zoom_level")) {
                    return new SqliteTileLoader(databaseName, !DBUtils.isFieldExist(handle, "tiles", "update_time"), false);
                }
                // The x, y, z, s and image layout gets explicit table and column names and the
                // pool's tile size.
                if (DBUtils.isFieldExist(handle, "tiles", "y") && DBUtils.isFieldExist(handle, "tiles", "x") && DBUtils.isFieldExist(handle, "tiles", "z") && DBUtils.isFieldExist(handle, "tiles", "s") && DBUtils.isFieldExist(handle, "tiles", "image")) {
                    return new SqliteTileLoader(databaseName, false, true, "tiles", "x", "y", "z", "image", BitmapPool.TILE_SIZE);
                }
                // If any images column is missing, none of the three layouts matched.
                if (!DBUtils.isFieldExist(handle, "images", "y") || !DBUtils.isFieldExist(handle, "images", "x") || !DBUtils.isFieldExist(handle, "images", "zoom") || !DBUtils.isFieldExist(handle, "images", "length") || !DBUtils.isFieldExist(handle, "images", "data")) {
                    return MapRenderer2.DEFAULT;
                }
                ByteBufferBitmap bitmap = DBUtils.selectFirstBlob(handle, "images", "data");
                if (bitmap == null) {
                    return MapRenderer2.DEFAULT;
                }
                // Only square 128 or 64 samples are recognised, so a 256x256 or 128x64 sample
                // gives DEFAULT. The sample bitmap is recycled on each of these paths before
                // returning.
                if (bitmap.getWidth() == bitmap.getHeight() && bitmap.getWidth() == 128) {
                    BitmapPool.recycle(bitmap);
                    return new SqliteTileSource(databaseName, 128);
                }
                if (bitmap.getWidth() != bitmap.getHeight() || bitmap.getWidth() != 64) {
                    BitmapPool.recycle(bitmap);
                    return MapRenderer2.DEFAULT;
                }
                BitmapPool.recycle(bitmap);
                return new SqliteTileSource(databaseName, 64);
            } catch (Exception e) {
                return MapRenderer2.DEFAULT;
            }
        } finally {
            DBUtils.nativeCloseDB(handle);
        }
    }
}
