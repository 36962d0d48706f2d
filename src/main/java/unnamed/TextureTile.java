/*
 * Splits one ByteBufferBitmap into a grid of TextureLayer parts of BitmapPool.TILE_SIZE and draws
 * them, scaled, through a Canvas2 renderer. Instances are pooled: obtain reuses a pooled tile
 * through init, and release recycles the parts and puts the tile back in POOL. Parts are built
 * lazily on the first drawGL2 call, after which the source bitmap goes back to BitmapPool. One
 * reentrant read/write lock guards parts and bitmap.
 */
package unnamed;

import android.graphics.RectF;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import ru.com.fendania.zulumobile.utils.PointL;
import ru.com.fendania.zulumobile.utils.RectL;
import ru.com.fendania.zulumobile.utils.bitmaps.ByteBufferBitmap;

public class TextureTile {
    public static final Logger2 LOG = LoggerFactory.getInstance().getLogger("Bitmaps", false);
    /**
     * Filled only by release and drained by obtain.
     */
    public static final ObjectPool<TextureTile> POOL = new ObjectPool<>(500);

    /**
     * Reentrant, so allPartsReady can take the read lock while ensureTextures holds the write
     * lock, and drawGL2 can re-enter the write lock through ensureTextures.
     */
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public ByteBufferBitmap bitmap;
    public long key;
    public int tilesAcross, tilesDown, tileSize, bitmapWidth, bitmapHeight;
    /**
     * Row-major grid indexed row * tilesAcross + col. It is null before createTextures and after
     * release; a single entry is null when that part failed to build.
     */
    public TextureLayer[] parts;

    /**
     * These four rectangles are reused across draws, so drawing has to stay under the write lock
     * that drawGL2 holds.
     */
    public final RectF partRect = new RectF();
    public final RectF destRect = new RectF();
    public final RectF scratchRect = new RectF();
    public final RectF clipRect = new RectF();

    public TextureTile(long key, ByteBufferBitmap bitmap) {
        init(key, bitmap);
    }

    public static TextureTile obtain(long key, ByteBufferBitmap bitmap) {
        TextureTile result = POOL.poll();
        if (result == null) return new TextureTile(key, bitmap);
        result.init(key, bitmap);
        return result;
    }

    /**
     * Rounds a / b up and never returns less than 1: 300 / 256 gives 2, 512 / 256 gives 2, and 0
     * gives 1.
     */
    public static int ceilDiv(int a, int b) {
        if (a % b == 0) return Math.max(a / b, 1);
        return (int) Math.ceil((float) a / b);
    }

    /**
     * Also resets a pooled tile. Parts is already null from release, so textures are rebuilt for
     * the new bitmap.
     */
    public final void init(long key, ByteBufferBitmap bitmap) {
        this.key = key;
        bitmapWidth = bitmap.width;
        bitmapHeight = bitmap.height;
        tileSize = BitmapPool.TILE_SIZE;
        tilesAcross = ceilDiv(bitmapWidth, tileSize);
        tilesDown = ceilDiv(bitmapHeight, tileSize);
        this.bitmap = bitmap;
    }

    /**
     * False until parts exist. Every non-null part is asked, with no early exit.
     */
    public boolean allPartsReady() {
        lock.readLock().lock();
        try {
            if (parts == null) return false;
            boolean result = true;
            for (int i = 0; i < parts.length; i++) {
                if (parts[i] != null) result &= parts[i].isLoaded();
            }
            return result;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Hands back the bitmap only if textures were never built; after createTextures it is null.
     * The tile must not be used afterwards, since obtain may give it out again.
     */
    public ByteBufferBitmap release() {
        lock.writeLock().lock();
        try {
            if (parts != null) {
                for (int i = 0; i < parts.length; i++) {
                    if (parts[i] != null) parts[i].recycle();
                }
                parts = null;
            }
            ByteBufferBitmap result = bitmap;
            this.bitmap = null;
            POOL.offer(this);
            return result;
        } finally {
            lock.writeLock().unlock();
        }
    }

    public boolean ensureTextures(Canvas2 canvas, boolean fromGL) {
        lock.writeLock().lock();
        try {
            // Already built: reports whether the existing parts have loaded instead of rebuilding
            // them.
            if (parts != null) return allPartsReady();

            // No parts and no bitmap means the tile has been released.
            if(bitmap == null) {
                return false;
            }
            createTextures(canvas, fromGL);
            // Returns true as soon as the parts exist, without waiting for them to load.
            return true;
        } catch (Throwable err) {
            err.printStackTrace();
            return false;
        } finally {
            lock.writeLock().unlock();
        }
    }

    public final void createTextures(Canvas2 canvas, boolean fromGL) {
        parts = new TextureLayer[tilesAcross * tilesDown];

        if (LOG.isEnabled() && fromGL) LOG.info("Create texture in GL thread: " + key);

        int y = 0;
        for (int row = 0; row < tilesDown; row++) {
            int x = 0;
            for (int col = 0; col < tilesAcross; col++) {
                int index = row * tilesAcross + col;
                try {
                    // Tiles on the last row or column are cut to the bitmap's edge
                    if (row == tilesDown - 1 || col == tilesAcross - 1) {
                        // Example with a 300-pixel-wide bitmap and a 256 tile: column 1 starts at
                        // x 256, and w = min(512, 300) = 300, so the part is 44 pixels wide.
                        int w = Math.min(tileSize + x, this.bitmap.width);
                        int h = Math.min(tileSize + y, this.bitmap.height);
                        parts[index] = new TextureLayer(bitmap.getPixels(), bitmap.width, bitmap.height, x, y, w - x, h - y);
                    } else {
                        parts[index] = new TextureLayer(bitmap.getPixels(), bitmap.width, bitmap.height, x, y, tileSize, tileSize);
                    }
                    canvas.getRenderer().register(parts[index]);
                } catch (IllegalArgumentException err) {
                    LOG.info("Cannot create part: " + row + "/" + tilesDown + ", " + col + "/" + tilesAcross + ": " + ErrorFormatter.format(err));
                }
                x += tileSize;
            }
            y += tileSize;
        }
        // From here the parts hold the only pixels. bitmap is null, which ensureTextures and
        // isReady rely on to tell the two states apart.
        BitmapPool.recycle(this.bitmap);
        this.bitmap = null;
    }

    /**
     * Scales each tile by dw / bitmapWidth and dh / bitmapHeight, moves destRect across a row,
     * then returns it to dx and one step down. Example: a 512-pixel bitmap, a 256 tile and dw 1024
     * give an xStep of 512. Returns false if any part is null or fails to draw.
     */
    public final boolean drawParts(Canvas2 canvas, int dx, int dy, int dw, int dh, RectF clipRect) {
        float dxStep = ((float) dw / ((float) bitmapWidth)), dyStep = ((float) dh / ((float) bitmapHeight));
        float xStep = tileSize * dxStep, yStep = tileSize * dyStep;
        destRect.set(dx, dy, dx + xStep, dy + yStep);

        boolean result = true;
        for (int row = 0; row < tilesDown; row++) {
            for (int col = 0; col < tilesAcross; col++) {
                result &= drawPart(canvas, row, col, this.parts[row * tilesAcross + col], clipRect, partRect, destRect, scratchRect);
                destRect.left += xStep;
                destRect.right += xStep;
            }
            destRect.left = dx;
            destRect.right = dx + xStep;

            destRect.top += yStep;
            destRect.bottom += yStep;
        }
        return result;
    }

    /**
     * The source rectangle always covers a full tile from 0,0. A null part counts as not drawn; a
     * part outside the clip counts as drawn.
     */
    public final boolean drawPart(Canvas2 canvas, int row, int col, TextureLayer part, RectF clipRect, RectF partRect, RectF destRect, RectF scratchRect) {
        boolean result = false;

        if (part != null) {
            scratchRect.set(destRect);

            partRect.set(0f, 0f, tileSize, tileSize);

            // Parts outside the clip count as drawn
            if (scratchRect.right < clipRect.left || scratchRect.left > clipRect.right ||
                    scratchRect.bottom < clipRect.top || scratchRect.top > clipRect.bottom) {
                result = true;
            } else {
                result = canvas.getRenderer().draw(part, partRect, scratchRect);

                if (LOG.isEnabled()) {
                    LOG.debug(key + ": " + row + "." + col + " : " + part.describe() + " = " + result);
                }
            }
        }
        return result;
    }

    public boolean drawGL2(Canvas2 canvas, PointL sourceOrigin, RectL dst, RectL clip) {
        lock.writeLock().lock();
        try {
            // Builds the parts on the first draw. Returns false when the tile was released or
            // building failed.
            if (!ensureTextures(canvas, true)) return false;

            if (LOG.isEnabled()) LOG.debug(key + ".drawGL(): >>>>");

            // Clip and destination are moved into the tile's coordinate space by subtracting
            // sourceOrigin.
            clipRect.set(clip.left - sourceOrigin.x, clip.top - sourceOrigin.y, clip.right - sourceOrigin.x, clip.bottom - sourceOrigin.y);
            GeometryUtils.floorRect(clipRect);

            boolean result = drawParts(canvas, (int) (dst.left - sourceOrigin.x), (int) (dst.top - sourceOrigin.y), (int) dst.width(), (int) dst.height(), clipRect);
            if (LOG.isEnabled()) LOG.debug(key + ".drawGL(): <<<<<");
            return result;
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * A bitmap still held, meaning textures have not been built, counts as ready. Otherwise every
     * non-null part must be loaded.
     */
    public boolean isReady() {
        lock.readLock().lock();
        try {
            if (bitmap != null) return true;
            return allPartsReady();
        } finally {
            lock.readLock().unlock();
        }
    }
}
