package unnamed;

import java.util.List;

import ru.com.fendania.zulumobile.utils.bitmaps.ByteBufferBitmap;

/**
 * Reuses tile-sized pixel buffers. Bitmaps of TILE_SIZE x TILE_SIZE go back to a bounded pool;
 * other sizes are left to the garbage collector.
 */
public final class BitmapPool {

    /** Side of a map tile in pixels; also the side of the texture parts a tile is split into. */
    public static final int TILE_SIZE = 256;

    public static final ObjectPool<ByteBufferBitmap> POOL = new ObjectPool<>(64);

    private BitmapPool() {
    }

    /**
     * A bitmap of the given size. A pooled one keeps its old pixels; callers fill or overwrite
     * every pixel they use.
     */
    public static ByteBufferBitmap obtain(int width, int height) {
        if (width == TILE_SIZE && height == TILE_SIZE) {
            ByteBufferBitmap bitmap = POOL.poll();
            if (bitmap != null) {
                bitmap.setOffset(null);
                bitmap.setOffset(1f);
                return bitmap;
            }
        }
        return new ByteBufferBitmap(width, height);
    }

    /**
     * Hands a bitmap back; null is ignored. The caller must not use it afterwards.
     */
    public static void recycle(ByteBufferBitmap bitmap) {
        if (bitmap == null || bitmap instanceof ru.com.fendania.zulumobile.utils.bitmaps.BlankBitmap) {
            return;
        }
        if (bitmap.width == TILE_SIZE && bitmap.height == TILE_SIZE && bitmap.pixels.isDirect()) {
            POOL.offer(bitmap);
        }
    }

    /**
     * Releases a texture tile: its textures are freed and its bitmap, if it still has one, comes
     * back to the pool.
     */
    public static void recycleTile(TextureTile tile) {
        if (tile != null) {
            recycle(tile.release());
        }
    }

    /**
     * Releases every tile of the list and empties it.
     */
    public static void release(List<TextureTile> tiles) {
        if (tiles == null) {
            return;
        }
        for (TextureTile tile : tiles) {
            recycleTile(tile);
        }
        tiles.clear();
    }
}
