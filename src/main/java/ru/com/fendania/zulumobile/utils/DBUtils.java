package ru.com.fendania.zulumobile.utils;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import ru.com.fendania.zulumobile.utils.bitmaps.ByteBufferBitmap;

/**
 * Read access to tile databases (MBTiles and similar files) through the native library. A handle
 * is an int; -1 means the database could not be opened. Table and column names are written into
 * the SQL as quoted identifiers, values are bound as parameters.
 */
public final class DBUtils {

    private DBUtils() {
    }

    /** Opens the database file read-only; -1 when it does not exist or is not a database. */
    public static native int openDB(String path);

    /** Closes the handle; unknown handles (such as -1) are ignored. */
    public static native int nativeCloseDB(int handle);

    /** Whether the table exists and has a column of that name. */
    public static native boolean isFieldExist(int handle, String table, String column);

    /**
     * Runs a query that takes the zoom as its only parameter and returns min column, max column,
     * min row and max row. The rect holds them as left, right, top and bottom; -1 marks a zoom
     * without tiles. Null when the query fails.
     */
    public static Rect selectBounds(int handle, String sql, int zoom) {
        int[] values = new int[4];
        if (!nativeSelectBounds(handle, sql, zoom, values)) {
            return null;
        }
        return new Rect(values[0], values[2], values[1], values[3]);
    }

    /** The decoded image of the tile at x, y, z, or null when there is none or it cannot be decoded. */
    public static ByteBufferBitmap selectBlobFromTilesDB(int handle, String table, String dataColumn, String columnColumn,
                                                         String rowColumn, String zoomColumn, int x, int y, int z) {
        int[] size = new int[2];
        return toBitmap(nativeSelectTile(handle, table, dataColumn, columnColumn, rowColumn, zoomColumn, x, y, z, size), size);
    }

    /** The decoded image of the first row of the table, or null. */
    public static ByteBufferBitmap selectFirstBlob(int handle, String table, String column) {
        int[] size = new int[2];
        return toBitmap(nativeSelectFirstBlob(handle, table, column, size), size);
    }

    private static ByteBufferBitmap toBitmap(ByteBuffer pixels, int[] size) {
        if (pixels == null) {
            return null;
        }
        pixels.order(ByteOrder.nativeOrder());
        return new ByteBufferBitmap(size[0], size[1], pixels);
    }

    private static native boolean nativeSelectBounds(int handle, String sql, int zoom, int[] values);

    private static native ByteBuffer nativeSelectTile(int handle, String table, String dataColumn, String columnColumn,
                                                      String rowColumn, String zoomColumn, int x, int y, int z, int[] size);

    private static native ByteBuffer nativeSelectFirstBlob(int handle, String table, String column, int[] size);
}
