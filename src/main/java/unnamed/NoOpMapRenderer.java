package unnamed;

import ru.com.fendania.zulumobile.utils.RectD;
import ru.com.fendania.zulumobile.utils.bitmaps.ByteBufferBitmap;

/**
 * Renderer of a layer without tiles: it has none, loads none and is never loading.
 */
public class NoOpMapRenderer implements MapRenderer2 {

    @Override
    public void invalidate() {
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void removeTile(int x, int y, int z) {
    }

    @Override
    public void dispose() {
    }

    @Override
    public RectD getBounds(boolean flag) {
        return UNIT_RECT;
    }

    @Override
    public ByteBufferBitmap loadBitmap(int x, int y, int z) {
        return null;
    }

    @Override
    public ByteBufferBitmap loadBitmapWithOptions(int x, int y, int z, BooleanHolder booleanHolder) {
        return null;
    }

    @Override
    public void dropTiles(int minX, int maxX, int minY, int maxY, int zoom) {
    }

    @Override
    public boolean hasTile(int x, int y, int z) {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public void clear() {
    }

    @Override
    public void onResume() {
    }
}
