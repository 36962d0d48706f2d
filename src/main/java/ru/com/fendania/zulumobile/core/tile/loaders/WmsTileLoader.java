package ru.com.fendania.zulumobile.core.tile.loaders;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import ru.com.fendania.zulumobile.core.LayerDescription;

import ru.com.fendania.zulumobile.utils.RectD;
import unnamed.BasicAuth;
import unnamed.WmsServer;

/**
 * Tiles of a WMS layer: each tile is a GetMap request for its EPSG:3857 box, 256 x 256 pixels, of
 * the layers the description shows, in the server's preferred image format. Tiles are cached like
 * the other URL layers.
 */
public class WmsTileLoader extends URLTileLoader {

    /** Half the width of the EPSG:3857 world, in metres. */
    public static final double HALF_WORLD = Math.PI * 6378137.0;

    public final WmsServer server;
    public final String layers;
    public final String styles;

    public WmsTileLoader(LayerDescription layer) {
        super(layer, false);
        AtomicReference<String> layerRef = new AtomicReference<>("");
        AtomicReference<String> styleRef = new AtomicReference<>("");
        this.server = WmsServer.fromDataUri(layer.uri, layerRef, styleRef, null);
        this.layers = layerRef.get();
        this.styles = styleRef.get();
    }

    /**
     * The GetMap URL of the tile; "" (no tile) without a server or without a shown layer.
     */
    @Override
    public String getTileUrl(int x, int y, int zoom) {
        if (server == null || layers == null || layers.isEmpty()) {
            return "";
        }
        return buildGetMapUrl(server.resolveGetMapUrl(), server.is130, layers, styles,
                server.getPreferredMapFormat(), x, y, zoom);
    }

    /**
     * GetMap URL of tile (x, y) at zoom: its EPSG:3857 box, 256 x 256 pixels, transparent.
     */
    public static String buildGetMapUrl(String base, boolean is130, String layers, String styles,
            String format, int x, int y, int zoom) {
        double size = 2 * HALF_WORLD / (1 << zoom);
        double minX = -HALF_WORLD + x * size;
        double maxY = HALF_WORLD - y * size;
        StringBuilder url = new StringBuilder(base);
        url.append(base.indexOf('?') < 0 ? "?" : (base.endsWith("?") || base.endsWith("&") ? "" : "&"));
        url.append("SERVICE=WMS&REQUEST=GetMap");
        url.append("&VERSION=").append(is130 ? "1.3.0" : "1.1.1");
        url.append("&LAYERS=").append(encode(layers));
        url.append("&STYLES=").append(encode(styles == null ? "" : styles));
        // EPSG:3857 has easting first in both versions, so the box order is the same.
        url.append(is130 ? "&CRS=" : "&SRS=").append("EPSG:3857");
        url.append(String.format(Locale.ROOT, "&BBOX=%.4f,%.4f,%.4f,%.4f", minX, maxY - size, minX + size, maxY));
        url.append("&WIDTH=256&HEIGHT=256&TRANSPARENT=TRUE");
        url.append("&FORMAT=").append(encode(format));
        return url.toString();
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public BasicAuth getCredentials() {
        return server != null ? server.getCredentials() : null;
    }

    /** The extent of the server's layers (from its capabilities), for zooming to the layer. */
    @Override
    public RectD getBounds(boolean load) {
        return server != null ? server.getBounds() : super.getBounds(load);
    }
}
