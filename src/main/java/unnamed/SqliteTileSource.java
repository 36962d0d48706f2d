/*
 * Serves map tiles from an SQLite table named images with x, y, zoom and data columns, building
 * each requested tile by pasting a square of tiles from the next zoom level into one pooled
 * bitmap.
 */
package unnamed;

import java.io.IOException;
import java.util.BitSet;

import ru.com.fendania.zulumobile.utils.DBUtils;
import ru.com.fendania.zulumobile.utils.RectD;
import ru.com.fendania.zulumobile.utils.bitmaps.ByteBufferBitmap;

public class SqliteTileSource extends SqliteTileLoader {
    public SqliteTileSource(String fileName, int tileSize) {
        super(fileName, false, false, "images", "x", "y", "zoom", "data", tileSize);
    }

    @Override
    public synchronized ByteBufferBitmap loadBitmapWithOptions(int x, int y, int zoom, BooleanHolder exactMatch) throws IOException {
        int srcTileSize;
        if (bounds == null) {
            getBounds(true);
        }
        // The shift sets the grid side as 1 << shift: 2 source tiles per side for 128-pixel tiles,
        // 4 otherwise.
        if (tileSize == 128) {
            srcTileSize = 1;
        } else {
            srcTileSize = 2;
        }
        BitSet loadedZooms = this.loadedZooms;
        if (!loadedZooms.get(zoom + 1)) {
            return null;
        }
        int srcZoom = zoom + 1;
        // Example: tile (3, 5) with 128-pixel tiles reads columns 6 and 7, rows 10 and 11, at zoom
        // + 1.
        int srcX = x << srcTileSize;
        int srcY = y << srcTileSize;
        exactMatch.value = false;
        ByteBufferBitmap bitmap = BitmapPool.obtain(BitmapPool.TILE_SIZE, BitmapPool.TILE_SIZE);
        // Cleared first so source tiles missing from the database leave zeros; if none was found
        // the bitmap stays empty and is recycled.
        bitmap.fill(0);
        for (int dx = 0; dx < 1 << srcTileSize; dx++) {
            for (int dy = 0; dy < 1 << srcTileSize; dy++) {
                ByteBufferBitmap srcBitmap = DBUtils.selectBlobFromTilesDB(dbHandle, tableName, dataColumn, columnName, rowName, zoomColumn, srcX + dx, srcY + dy, srcZoom);
                if (srcBitmap != null) {
                    bitmap.drawBitmap(dx * this.tileSize, dy * this.tileSize, srcBitmap, 0, 0, this.tileSize, this.tileSize);
                    BitmapPool.recycle(srcBitmap);
                }
            }
        }
        if (bitmap.isEmpty()) {
            BitmapPool.recycle(bitmap);
            return null;
        }
        return bitmap;
    }

    @Override
    public RectD tileBounds(int zoom, int left, int right, int top, int bottom) {
        int srcTileSize;
        if (tileSize == 128) {
            srcTileSize = 0;
        } else {
            srcTileSize = 1;
        }
        // Example: zoom 2 with 128-pixel tiles gives zf 4, so left 1 and right 2 map to 0.25 and
        // 0.75.
        double zf = 1 << (zoom + srcTileSize);
        return new RectD(left / zf, top / zf, (right + 1) / zf, (bottom + 1) / zf);
    }
}
