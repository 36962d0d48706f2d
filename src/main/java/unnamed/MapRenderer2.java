/*
 * Contract for a tile source addressed by x, y and zoom: loading tile bitmaps, checking for and
 * dropping tiles, reporting bounds, and lifecycle hooks. DEFAULT supplies a NoOpMapRenderer, and
 * UNIT_RECT spans 0,0 to 1,1.
 */
package unnamed;

import java.io.IOException;

import ru.com.fendania.zulumobile.utils.RectD;
import ru.com.fendania.zulumobile.utils.bitmaps.ByteBufferBitmap;

public interface MapRenderer2 {
    MapRenderer2 DEFAULT = new NoOpMapRenderer();
    RectD UNIT_RECT = new RectD(0.0, 0.0, 1.0, 1.0);

    void invalidate();

    boolean isEmpty();

    void removeTile(int x, int y, int z);

    void dispose();

    RectD getBounds(boolean flag);

    ByteBufferBitmap loadBitmap(int x, int y, int z) throws IOException;

    ByteBufferBitmap loadBitmapWithOptions(int x, int y, int z, BooleanHolder booleanHolder) throws IOException;

    void dropTiles(int minX, int maxX, int minY, int maxY, int zoom);

    boolean hasTile(int x, int y, int z);

    boolean isLoading();

    void clear();

    void onResume();
}
