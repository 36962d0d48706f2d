package unnamed;

import java.io.IOException;

import ru.com.fendania.zulumobile.utils.bitmaps.ByteBufferBitmap;

/**
 * A store of encoded tiles keyed by column, row and zoom (LocalFolderCache keeps them as files).
 * The ranges of removeTiles are inclusive.
 */
public interface TileCache {

    boolean hasTile(int tilex, int tiley, int zoom);

    ByteBufferBitmap getTile(int tilex, int tiley, int zoom, long timestamp);

    void putTile(int tilex, int tiley, int zoom, byte[] tileData) throws IOException;

    void removeTile(int tilex, int tiley, int zoom);

    void removeTiles(int minTilex, int maxTilex, int minTiley, int maxTiley, int zoom);

    void clear();

    void onPause();

    void onResume();

    void release();
}
