/*
 * Contract for a map tile store. Tiles are addressed by x, y and zoom level and can be checked
 * for, loaded as bitmaps, written from bytes, dropped singly or by x/y range, or cleared,
 * alongside the resume, flush and release calls.
 */
package unnamed;

import java.io.IOException;

import ru.com.fendania.zulumobile.utils.bitmaps.ByteBufferBitmap;

public interface MapRenderer {
    void onResume();

    void release();

    void flush();

    boolean hasTile(int x, int y, int zoomLevel);

    ByteBufferBitmap loadBitmap(int x, int y, int zoomLevel, long tileKey, BooleanHolder isMiniTile);

    void writeBitmap(int x, int y, int zoomLevel, byte[] bitmapData) throws IOException;

    void dropTile(int x, int y, int zoomLevel);

    void clear();

    void dropTiles(int minX, int maxX, int minY, int maxY, int zoom);
}
