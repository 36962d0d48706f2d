/*
 * Loads one map tile bitmap as a pooled background task. obtain() reuses a pooled task or creates
 * one, binds it to a node, a layer source and a network flag, and records the node id as tileKey.
 * run() calls loadTile(), which decodes tileKey into column, row and depth and fetches the bitmap,
 * falling back to an upscaled quarter of a parent tile. It then resizes the result to
 * BitmapPool.TILE_SIZE and reports to the owner. Finally run() calls release(), which nulls the
 * node and returns the task to POOL. doCallback delivers the bitmap only if the node still carries
 * the same id, and otherwise recycles it.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.com.fendania.zulumobile.core.MapTreeNode;
import ru.com.fendania.zulumobile.utils.bitmaps.BlankBitmap;
import ru.com.fendania.zulumobile.utils.bitmaps.ByteBufferBitmap;

public class TileLoadingTask extends BackgroundTask {

    /**
     * Shared by all loads. obtain() draws from it, and release() returns to it.
     */
    public static final ObjectPool<TileLoadingTask> POOL = new ObjectPool<>(1000);

    /**
     * Set during a fetch when a cached tile is missing or stale and the renderer's isLoading() is
     * true. loadTile reads it to queue a slower reload.
     */
    public final AtomicBoolean needsReload = new AtomicBoolean(false);
    /**
     * Stays -1 until obtain() copies n.nodeId into it. The constructor does not set it, so tasks
     * should come from obtain().
     */
    public long tileKey = -1L;
    public ByteBufferBitmap bitmap;
    public MapTreeNode node;
    public LayerSource tileSource;
    public boolean allowNetwork;

    public TileLoadingTask(ApiContext loadingService, MapTreeNode n, LayerSource tileSource, boolean allowNetwork) {
        // The layer id's hash becomes the worker id. Tasks for the same layer therefore share an
        // id.
        super(loadingService, tileSource.getLayerId().hashCode());
        this.node = n;
        this.tileSource = tileSource;
        this.allowNetwork = allowNetwork;
        LCTX.setDebugEnabled(false);
    }

    /**
     * A pooled task reports to the loading service it is obtained for, as a new one does.
     */
    public static TileLoadingTask obtain(ApiContext loadingService, MapTreeNode n, LayerSource tileSource, boolean allowNetwork) {
        // A pooled task gets owner, node, source, flag and workerId overwritten. bitmap and
        // needsReload are not reset here: doCallback clears bitmap, and loadTile clears
        // needsReload.
        TileLoadingTask result = POOL.poll();
        if (result == null) {
            result = new TileLoadingTask(loadingService, n, tileSource, allowNetwork);
        } else {
            result.owner = loadingService;
            result.node = n;
            result.tileSource = tileSource;
            result.allowNetwork = allowNetwork;
            result.workerId = tileSource.getLayerId().hashCode();
        }
        // Copies the node id at request time, so doCallback can tell whether the node was
        // reassigned to another tile while loading.
        result.tileKey = n.nodeId;
        return result;
    }

    /**
     * Equality looks only at node and tileSource. Two tasks differing only in allowNetwork or
     * tileKey are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof TileLoadingTask) {
            TileLoadingTask that = (TileLoadingTask) o;
            return !(!CompareUtils.equalsNullSafe(node, that.node) || !CompareUtils.equalsNullSafe(tileSource, that.tileSource));
        } else {
            return false;
        }
    }

    public void loadTile() {
        if (LCTX.isDebugEnabled()) LCTX.debug(Thread.currentThread().getName() + "Starting loading for " + node);
        try {
            // An early return here skips onTaskFinished, so the owner is not told. run() already
            // filters null nodes before calling this.
            if (node == null) {
                return;
            }
            // Column, row and depth are all derived from the single tileKey, not from the node
            // object.
            int x = TileMapLayers.tileColumn(tileKey);
            int y = TileMapLayers.tileRow(tileKey);
            int z = TileMapLayers.tileDepth(tileKey);
            // The flag is cleared before fetching, so only this fetch (and its recursive parent
            // fetches) can set it.
            needsReload.set(false);
            bitmap = fetchOrScaleTile(x, y, z, 0);
            if (bitmap != null) {
                // A bitmap of any other size is scaled to TILE_SIZE square, and the original goes
                // back to BitmapPool.
                if (bitmap.getWidth() != BitmapPool.TILE_SIZE || bitmap.getHeight() != BitmapPool.TILE_SIZE) {
                    ByteBufferBitmap oldVal = bitmap;
                    bitmap = bitmap.scale(BitmapPool.TILE_SIZE, BitmapPool.TILE_SIZE);
                    BitmapPool.recycle(oldVal);
                }
            } else if (!allowNetwork) {
                // Offline, a 0x0 blank stands in for a tile that was not found. bitmap is then
                // non-null, so the task is reported as a success.
                bitmap = new BlankBitmap(0, 0);
            }
            // Only network-enabled loads queue the follow-up on the slow decoding manager. Offline
            // loads never reload.
            if (allowNetwork && needsReload.get()) {
                DecodingTaskManager.getSlowInstance().addTask(this.tileSource, this.node, false);
            }
            // Success means bitmap is non-null. With the network allowed and nothing found, bitmap
            // stays null and the task fails.
            owner.onTaskFinished(this, bitmap != null);
        } catch (OutOfMemoryError e) {
            ErrorReporter.report("Loading Service OutOfMemoryError: ");
            owner.onTaskFinished(this, false);
        } catch (Throwable e) {
            LCTX.error("Loading failed for " + node + ": " + ErrorFormatter.describe(e), e);
            owner.onTaskFinished(this, false);
        }
    }

    /**
     * Returns a bitmap for tile (x, y, z), or null. scaled counts parent levels already used;
     * calls start at 0. The recursion stops once scaled reaches 2, so at most the parent and the
     * grandparent are tried. The offline branch is entered only when isLoading() is true. In every
     * other offline case the method returns null.
     */
    public ByteBufferBitmap fetchOrScaleTile(int x, int y, int z, int scaled) throws IOException {
        ByteBufferBitmap bmp;
        MapRenderer2 mapSource = tileSource.getActiveRenderer();
        if (allowNetwork) {
            BooleanHolder needFetch = new BooleanHolder(false);
            bmp = mapSource.loadBitmapWithOptions(x, y, z, needFetch);
            // A tile the cache marks as needing a fetch is not returned here. If it is non-null,
            // though, it is still returned at the end: the stale image is shown while needsReload
            // queues a reload.
            if (bmp != null && !needFetch.value) {
                return bmp;
            } else {
                if (LCTX.isDebugEnabled()) {
                    if (bmp == null) {
                        LCTX.debug("Fetch tile (" + x + "," + y + "," + z + ") from Cache failed");
                    } else {
                        LCTX.debug("Tile (" + x + "," + y + "," + z + ") is outdated. Will reload from net");
                    }
                }
                if (mapSource.isLoading()) {
                    needsReload.set(true);
                }
                // no tile: cut the matching quarter out of the parent tile and scale it up
                if (z > 0 && scaled < 2 && mapSource.isEmpty() && bmp == null) {
                    // Example: for tile (5,2,3) the parent is (2,1,2). x is odd, so the horizontal
                    // factors are 0.5 and 1.0. y is even, so the vertical factors are 0 and 0.5.
                    // For a 256x256 parent, crop receives (128, 0, 256, 128).
                    int xOffset = (x % 2 == 0) ? 0 : 1;
                    int yOffset = (y % 2 == 0) ? 0 : 1;
                    double dx = xOffset == 0 ? 0 : 0.5;
                    double dy = yOffset == 0 ? 0 : 0.5;
                    double dw = xOffset == 0 ? 0.5 : 1.0;
                    double dh = yOffset == 0 ? 0.5 : 1.0;
                    // Incremented before recursing, so the parent call sees 1 and a grandparent
                    // call sees 2. At 2 there is no further fallback.
                    scaled += 1;
                    bmp = fetchOrScaleTile(x / 2, y / 2, z - 1, scaled);
                    if (bmp != null) {
                        int bbw = bmp.getWidth();
                        int bbh = bmp.getHeight();
                        ByteBufferBitmap oldVal = bmp;
                        ByteBufferBitmap cropped = ByteBufferBitmap.crop(bmp, (int) (bbw * dx), (int) (bbh * dy), (int) (bbw * dw), (int) (bbh * dh));
                        // The cropped region is scaled back to the parent's full size. Both the
                        // parent bitmap and the crop are then recycled, so only the scaled copy
                        // survives.
                        bmp = cropped.scale(bbw, bbh);
                        BitmapPool.recycle(oldVal);
                        BitmapPool.recycle(cropped);
                    }
                }
                return bmp;
            }
        } else if (mapSource.isLoading()) {
            // Offline loads read through loadBitmap, which has no staleness flag. Offline, only a
            // missing tile triggers the parent fallback.
            bmp = mapSource.loadBitmap(x, y, z);
            // no tile: cut the matching quarter out of the parent tile and scale it up
            if (bmp == null && z > 0 && scaled < 2 && mapSource.isEmpty()) {
                int xOffset = (x % 2 == 0) ? 0 : 1;
                int yOffset = (y % 2 == 0) ? 0 : 1;
                double dx = xOffset == 0 ? 0 : 0.5;
                double dy = yOffset == 0 ? 0 : 0.5;
                double dw = xOffset == 0 ? 0.5 : 1.0;
                double dh = yOffset == 0 ? 0.5 : 1.0;
                scaled += 1;
                bmp = fetchOrScaleTile(x / 2, y / 2, z - 1, scaled);
                if (bmp != null) {
                    int bbw = bmp.getWidth();
                    int bbh = bmp.getHeight();
                    ByteBufferBitmap oldVal = bmp;
                    ByteBufferBitmap cropped = ByteBufferBitmap.crop(bmp, (int) (bbw * dx), (int) (bbh * dy), (int) (bbw * dw), (int) (bbh * dh));
                    bmp = cropped.scale(bbw, bbh);
                    BitmapPool.recycle(oldVal);
                    BitmapPool.recycle(cropped);
                }
            }
            return bmp;
        }
        return null;
    }

    @Override
    public void doCallback(boolean success) {
        // A task whose node was cleared, or that now points at another tile, never delivers its
        // bitmap. It recycles the bitmap instead.
        if (node != null) {
            if (node.nodeId == tileKey) {
                if (success) {
                    // On success the bitmap goes to the node and is not recycled here.
                    node.onBitmapReady(tileSource, bitmap, allowNetwork);
                } else {
                    node.onItemReady(tileSource, allowNetwork);
                    if (bitmap != null) BitmapPool.recycle(bitmap);
                }
            } else {
                LCTX.warn("Invalid node! " + tileKey + " != " + node.nodeId);
                if (bitmap != null) BitmapPool.recycle(bitmap);
            }
        } else {
            if (bitmap != null) BitmapPool.recycle(bitmap);
        }
        // Cleared on every path, so a pooled task never carries a bitmap into its next use. After
        // this, isSuccess() returns false.
        bitmap = null;
    }

    @Override
    public boolean isSuccess() {
        // Reflects the state left by loadTile until doCallback clears bitmap.
        return bitmap != null;
    }

    @Override
    public void release() {
        // Clears the node so the pooled task holds no reference to it. A stale run() then hits the
        // skip branch.
        node = null;
        POOL.offer(this);
    }

    @Override
    public void run() {
        try {
            if (node == null) {
                LCTX.warn("Skipping dead loading task.");
                return;
            }
            loadTile();
        } finally {
            // Runs on every path, including the early return and any exception, so each run ends
            // with the task back in POOL.
            release();
        }
    }

    @Override
    public String toString() {
        // id comes from the base task.
        return this.getClass().getSimpleName() + "[id=" + id + ", target=" + node + "]";
    }
}
