/*
 * Reads map tiles from an SQLite tile database through native DBUtils calls; the database opens
 * lazily and its handle stays in dbHandle until dispose. getBounds scans zoom levels 0 to 26 once,
 * merging each zoom's tile ranges into normalized 0..1 bounds and marking which zooms hold tiles.
 * loadBitmapWithOptions depends on that scan and serves tiles only for marked zooms. Row and zoom
 * numbering can be flipped or inverted to match the stored layout. The other interface overrides,
 * apart from dispose and these two, return fixed values or do nothing.
 */
package unnamed;

import android.graphics.Rect;

import java.io.IOException;
import java.util.BitSet;

import ru.com.fendania.zulumobile.utils.DBUtils;
import ru.com.fendania.zulumobile.utils.RectD;
import ru.com.fendania.zulumobile.utils.bitmaps.ByteBufferBitmap;

public class SqliteTileLoader implements MapRenderer2 {

    public static final Logger2 LOG = LoggerFactory.getInstance().getLogger("SQLiteTileLoader", true);
    public final String boundsQuery;

    /**
     * Caches the result of the first scan; once set, getBounds returns it without querying.
     */
    public RectD bounds;
    /**
     * Bit z is set when zoom z had tiles during the bounds scan.
     */
    public final BitSet loadedZooms = new BitSet(32);
    /**
     * -1 means closed; ensureOpen opens on demand, and dispose resets the handle so a later call
     * reopens the database.
     */
    public int dbHandle = -1;

    public final String tableName;
    public final String dataColumn;
    public final String zoomColumn;
    public final String rowName;
    public final String columnName;
    public final String path;

    public int tileSize;
    public final boolean flipY;
    public final boolean invertZoom;

    public SqliteTileLoader(String path) {
        this(path, true, false);
    }

    public SqliteTileLoader(String path, boolean flipY, boolean invertZoom) {
        this(path, flipY, invertZoom, "tiles", "tile_column", "tile_row", "zoom_level", "tile_data", BitmapPool.TILE_SIZE);
    }

    public SqliteTileLoader(String path, boolean flipY, boolean invertZoom, String tableName, String columnName, String rowName, String zoomColumn, String dataColumn, int tileSize) {
        this.tileSize = tileSize;
        this.tableName = tableName;
        this.dataColumn = dataColumn;
        this.columnName = columnName;
        this.rowName = rowName;
        this.zoomColumn = zoomColumn;
        // With the default names this reads SELECT min(tile_column), max(tile_column),
        // min(tile_row), max(tile_row) FROM tiles WHERE zoom_level = ?, and it runs once per zoom.
        this.boundsQuery = "SELECT min(" + columnName + "), max(" + columnName + "), " + "min(" + rowName + "), max(" + rowName + ") FROM " + tableName + " WHERE " + zoomColumn + " = ?";

        this.path = path.startsWith("file://") ? path.substring(7) : path;
        this.flipY = flipY;
        this.invertZoom = invertZoom;
    }

    @Override
    public void dispose() {
        if (this.dbHandle != -1) {
            DBUtils.nativeCloseDB(this.dbHandle);
            this.dbHandle = -1;
        }

    }

    @Override
    public boolean hasTile(int x, int y, int zoom) {
        return true;
    }

    @Override
    public void clear() {
    }

    @Override
    public RectD getBounds(boolean force) {
        this.ensureOpen();

        if (this.bounds != null) {
            return this.bounds;
        }
        RectD result = null;
        for (int zoom = 0; zoom <= 26; ++zoom) {
            // With invertZoom, requested level 5 is looked up as stored level 12.
            int zOSMAnd = this.invertZoom ? 17 - zoom : zoom;
            if (SqliteTileLoader.LOG.isEnabled()) {
                SqliteTileLoader.LOG.log("Requesting bounds for " + zoom);
            }
            Rect tbounds = DBUtils.selectBounds(this.dbHandle, this.boundsQuery, zOSMAnd);
            if (SqliteTileLoader.LOG.isEnabled()) {
                SqliteTileLoader.LOG.log("Get minMax: " + tbounds);
            }

            // A zoom whose result is null or has a -1 on any side is skipped, and its bit stays
            // clear.
            if (tbounds != null && tbounds.left != -1 && tbounds.right != -1 && tbounds.top != -1 && tbounds.bottom != -1) {
                RectD zbounds = tileBounds(zoom, tbounds.left, tbounds.right, tbounds.top, tbounds.bottom);
                if (SqliteTileLoader.LOG.isEnabled()) {
                    SqliteTileLoader.LOG.log("Get bounds: " + zbounds);
                }

                if (result == null) {
                    result = zbounds;
                } else {
                    // Later zooms are merged into the first zoom's rect with includeRect.
                    result.includeRect(zbounds);
                }
                if (SqliteTileLoader.LOG.isEnabled()) {
                    SqliteTileLoader.LOG.log("Summary bounds: " + result);
                }

                this.loadedZooms.set(zoom);
            }
        }

        if (result == null) {
            // When no zoom had tiles, the whole unit square is used, so the cached bounds are
            // never null.
            result = new RectD(0.0, 0.0, 1.0, 1.0);
        }
        this.bounds = result;
        return result;
    }

    @Override
    public void invalidate() {
    }

    @Override
    public void removeTile(int x, int y, int zoom) {
    }

    @Override
    public void dropTiles(int minX, int maxX, int minY, int maxY, int zoom) {
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public void onResume() {
    }

    @Override
    public ByteBufferBitmap loadBitmap(int x, int y, int zoom) {
        // This overload always returns null; tiles come only through loadBitmapWithOptions.
        return null;
    }

    @Override
    public synchronized ByteBufferBitmap loadBitmapWithOptions(int x, int y, int zoom, BooleanHolder postProcessHolder) throws IOException {
        this.ensureOpen();
        if (this.bounds == null) {
            // Makes sure loadedZooms is filled before it is checked.
            this.getBounds(true);
        }

        try {
            if (!this.loadedZooms.get(zoom)) {
                return null;
            }
        } catch (IndexOutOfBoundsException e) {
            // BitSet.get throws for a negative zoom, and that case returns no tile.
            return null;
        }

        int zOSMAnd = this.invertZoom ? 17 - zoom : zoom;
        // In flipY mode rows count from the opposite edge: at zoom 3 there are 8 rows, so y 2
        // becomes 8 - 2 - 1 = 5. The flip uses the requested zoom, not the stored level.
        y = this.flipY ? (1 << zoom) - y - 1 : y;
        // The holder is set only on the path that reaches the query; the early null returns leave
        // it untouched.
        postProcessHolder.value = false;
        ByteBufferBitmap tileBitmap = DBUtils.selectBlobFromTilesDB(this.dbHandle, this.tableName, this.dataColumn, this.columnName, this.rowName, this.zoomColumn, x, y, zOSMAnd);

        return tileBitmap;
    }

    /**
     * Maps inclusive tile ranges at one zoom to fractions of the whole extent. At zoom 2 (4 tiles
     * a side), columns 1..2 and rows 0..1 give (0.25, 0, 0.75, 0.5); with flipY, rows are measured
     * from the far edge, giving (0.25, 0.5, 0.75, 1.0). Adding 1 to each max makes the far edge
     * cover the last tile.
     */
    public RectD tileBounds(int zoom, int minX, int maxX, int minY, int maxY) {
        RectD zbounds;
        if (this.flipY) {
            double z = (double) (1 << zoom);
            zbounds = new RectD((double) minX / z, 1.0 - (double) (maxY + 1) / z, (double) (maxX + 1) / z, 1.0 - (double) minY / z);
        } else {
            double z = (double) (1 << zoom);
            zbounds = new RectD((double) minX / z, (double) minY / z, (double) (maxX + 1) / z, (double) (maxY + 1) / z);
        }
        return zbounds;
    }

    public final void ensureOpen() {
        if (this.dbHandle == -1) {
            this.dbHandle = DBUtils.openDB(this.path);
        }

    }
}
