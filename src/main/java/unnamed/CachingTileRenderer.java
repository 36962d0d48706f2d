package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;
import ru.com.fendania.zulumobile.core.tile.loaders.CachedTileLoader;
import ru.com.fendania.zulumobile.core.tile.loaders.WmsTileLoader;

/**
 * Tiles of a ZWS layer. The map server draws its layers through its own WMS (the server URL with
 * /zws replaced by /ws, as server maps give their WMS layers): each tile is a GetMap request for
 * the layer's selected server layer in the tile's EPSG:3857 box, sent with the layer's
 * credentials. Tiles are cached under the layer id; dropTiles drops a range of them so they are
 * drawn again from the server.
 */
public class CachingTileRenderer extends CachedTileLoader {

    public final ZwsLayer layer;
    public final ThreadLocal<ByteArrayOutputStream> buffers = new ThreadLocalBuffer(this);

    public CachingTileRenderer(ZwsLayer layer) {
        super(NumberParser.normalizeName(layer.getLayerId()));
        this.layer = layer;
    }

    /** The WMS address of the layer's map server. */
    public final String getWmsUrl() {
        return layer.getServerUrl().replace("/zws", "/ws");
    }

    public final String getTileUrl(int x, int y, int z) {
        return WmsTileLoader.buildGetMapUrl(getWmsUrl(), false, layer.getSelectedLayer(), "",
                "image/png", x, y, z);
    }

    /**
     * The tile's image bytes, or null when the server has none or cannot be reached.
     */
    @Override
    public byte[] downloadTile(int x, int y, int z) {
        String selected = layer.getSelectedLayer();
        if (StringUtils.isEmpty(selected)) {
            return null;
        }
        String url = getTileUrl(x, y, z);
        ByteArrayOutputStream buffer = buffers.get();
        buffer.reset();
        BasicAuth auth = StringUtils.isEmpty(layer.getUsername()) ? null
                : new BasicAuth(layer.getUsername(), layer.getPassword());
        try {
            Request.Builder builder = NetUtils.buildRequest(url, auth, false);
            try (Response resp = NetUtils.executeRequest(builder.build())) {
                if (resp.code() != 200 || resp.body() == null) {
                    logger.warn(resp.code() + ": URL: " + url);
                    return null;
                }
                byte[] chunk = new byte[16384];
                try (InputStream in = resp.body().byteStream()) {
                    int read;
                    while ((read = in.read(chunk)) != -1) {
                        buffer.write(chunk, 0, read);
                    }
                }
            }
        } catch (IOException e) {
            logger.warn("Error loading tile " + url + ": " + e);
            return null;
        }
        return buffer.toByteArray();
    }

    /** A missing tile may be drawn from its parent. */
    @Override
    public boolean isEmpty() {
        return true;
    }

    /** Tiles come from the server, not only from the cache. */
    @Override
    public boolean isLoading() {
        return true;
    }
}
