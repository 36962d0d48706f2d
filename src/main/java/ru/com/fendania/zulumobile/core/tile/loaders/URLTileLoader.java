/*
 * Downloads tiles over HTTP with OkHttp, using URLs from a LayerConfig parsed from a
 * "data:base64," layer URI, and stores the encoded bytes in the inherited cache. loadBitmap
 * chooses a path by the config's projection. EPSG:3857 tiles are fetched as they are. Above zoom
 * 3, EPSG:3395 tiles are built from two vertically adjacent source tiles shifted by a natively
 * computed pixel offset, then re-encoded as PNG. downloadTile reuses per-thread stream and read
 * buffers, and subclasses can override getTileUrl, prepareConnection and getCredentials.
 */
package ru.com.fendania.zulumobile.core.tile.loaders;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import okhttp3.Request;
import okhttp3.Response;

import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.utils.BaseDroidApp;
import ru.com.fendania.zulumobile.utils.bitmaps.ByteBufferBitmap;
import ru.com.fendania.zulumobile.utils.bitmaps.DecodeFailedException;

import unnamed.BasicAuth;
import unnamed.BitmapTarget;
import unnamed.BitmapTargets;
import unnamed.LayerConfig;
import unnamed.NetUtils;
import unnamed.NumberParser;
import unnamed.StringUtils;
import unnamed.ZuluServerTask;

public class URLTileLoader extends CachedTileLoader {

    /**
     * Per-thread buffers let several loader threads download at once without sharing a stream or
     * reallocating per tile.
     */
    public final ThreadLocal<ByteArrayOutputStream> streamBuffers = new StreamThreadLocal(this);
    public final ThreadLocal<byte[]> readBuffers = new ByteArrayThreadLocal(this);

    public final static Rect offsetTileRect = new Rect(256, 256, 256, 512);
    public final static Rect tileRect = new Rect(0, 0, 256, 256);

    /**
     * Stays null unless the layer constructor receives useCache true and a "data:base64," URI.
     * While null, getTileUrl yields "" and every download returns null.
     */
    public LayerConfig projection = null;
    public LayerDescription layer = null;

    public URLTileLoader(LayerDescription layer, boolean useCache) {
        // The cache name is derived from the layer URI, so layers with the same normalized URI
        // share a cache.
        super(NumberParser.normalizeName(layer.uri));
        if (useCache && StringUtils.hasText(layer.uri)) {
            if (layer.uri.startsWith("data:base64,")) {
                projection = LayerConfig.fromDataUri(layer.uri);
            }
        }
        this.layer = layer;
    }

    public URLTileLoader(String tileServerName) {
        super(tileServerName);
    }

    public URLTileLoader(LayerDescription layer) {
        this(layer, true);
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public boolean isLoading() {
        return true;
    }

    @Override
    public ByteBufferBitmap loadBitmap(int x, int y, int zoom) throws IOException {
        if (NetUtils.getNetworkType(BaseDroidApp.context) == 0) {
            if (logger.isDebugEnabled()) {
                logger.debug("No internet connection");
            }
            return null;
        }
        // At zoom 3 or below, and for any projection other than 3395, the tile takes the plain
        // 3857 path.
        if (projection != null && projection.projection != null && zoom > 3) {
            switch (projection.projection) {
                case EPSG_3857:
                    return loadEpsg3857Tile(x, y, zoom);
                case EPSG_3395:
                    return loadEpsg3395Tile(x, y, zoom);
            }
        }
        return loadEpsg3857Tile(x, y, zoom);
    }

    @Override
    public final byte[] downloadTile(int x, int y, int zoom) {
        String url = getTileUrl(x, y, zoom);
        if (logger.isDebugEnabled() || ZuluServerTask.verboseLogging) {
            logger.warn("Trying to fetch:" + url);
        }
        // An empty URL means there is no tile to fetch, so nothing is requested.
        if (StringUtils.length(url) == 0) {
            return null;
        }
        ByteArrayOutputStream buffer = streamBuffers.get();
        if (buffer == null) {
            return null;
        }
        // reset discards the bytes of the previous tile downloaded on this thread.
        buffer.reset();

        try {
            byte[] iobuffer = readBuffers.get();
            if (iobuffer == null) {
                return null;
            }
            Request.Builder builder = NetUtils.buildRequest(url, getCredentials(), false);
            prepareConnection(builder);

            try (Response resp = NetUtils.executeRequest(builder.build())) {
                int status = resp.code();
                // Any status other than 200 ends the attempt with null, and the error is logged.
                if (status != 200) {
                    logger.error(status + ": URL: " + url);
                    return null;
                }
                if (resp.body() == null) {
                    return null;
                }

                InputStream in = resp.body().byteStream();
                int read;
                // The body is copied in chunks of up to 131072 bytes through the per-thread read
                // buffer.
                while ((read = in.read(iobuffer)) != -1) {
                    buffer.write(iobuffer, 0, read);
                }
                in.close();
            }
        } catch (IOException e) {
            if (logger.isDebugEnabled() || ZuluServerTask.verboseLogging) {
                logger.warn(url);
                logger.error("Error loading tile from the internet", e);
            }
            return null;
        }

        // toByteArray returns a copy, so reusing the buffer on this thread's next call cannot
        // change the returned data.
        return buffer.toByteArray();
    }

    public ByteBufferBitmap loadEpsg3857Tile(int x, int y, int zoom) throws IOException {

        byte[] data = downloadTile(x, y, zoom);

        if (data == null) {
            logger.warn("Error fetching tile (" + zoom + ", " + y + ", " + x + ") from internet.");
            return null;
        }
        try {
            // The tile is written to the cache only after it decodes.
            ByteBufferBitmap result = ByteBufferBitmap.fromEncoded(data);
            cache.writeBitmap(x, y, zoom, data);

            return result;
        } catch (DecodeFailedException e) {
            return null;
        }
    }

    public ByteBufferBitmap loadEpsg3395Tile(int x, int y, int zoom) throws IOException {
        // n is 2^(zoom-1), half the rows at this zoom. At zoom 4, n = 8, so rows 7 and 8 next to
        // the middle are loaded directly with no correction.
        int n = 1 << (zoom - 1);

        if (y == n || y == n - 1)
            return loadEpsg3857Tile(x, y, zoom);

        // Starts as the requested row and the row below; native3395to3857 may rewrite both to the
        // source rows to combine.
        int[] correctionWork = {y, y + 1};

        int correction = native3395to3857(zoom, y, correctionWork);

        // Shifts above 256 are reduced by 256 until they fall in 1..256, e.g. 600 → 344 → 88; zero
        // or negative values pass unchanged.
        while (correction > 256) {
            correction -= 256;
        }

        if (logger.isDebugEnabled()) {
            logger.debug("native3395to3857(" + zoom + "," + y + ") => " + correction + " [" + correctionWork[0] + "," + correctionWork[1] + "]");
        }

        // Both source tiles are fetched before either result is checked.
        byte[] dataUp = downloadTile(x, correctionWork[0], zoom);
        byte[] dataDown = downloadTile(x, correctionWork[1], zoom);

        if (dataUp == null) {
            logger.warn("Error fetching tile (" + zoom + ", " + correctionWork[0] + ", " + x + ") from internet.");
            return null;
        } else if (dataDown == null) {
            logger.warn("Error fetching tile (" + zoom + ", " + correctionWork[1] + ", " + x + ") from internet.");
            return null;
        }

        // BitmapFactory returns null for bytes it cannot decode, which the next checks catch.
        Bitmap bmpUp = BitmapFactory.decodeByteArray(dataUp, 0, dataUp.length);
        Bitmap bmpDown = BitmapFactory.decodeByteArray(dataDown, 0, dataDown.length);

        if (bmpUp == null) {
            logger.warn("Error fetching tile (" + zoom + ", " + correctionWork[0] + ", " + x + ") from internet.");
            return null;
        } else if (bmpDown == null) {
            logger.warn("Error fetching tile (" + zoom + ", " + correctionWork[1] + ", " + x + ") from internet.");
            return null;
        }

        // The target is cleared to transparent so that rows neither source covers stay empty.
        BitmapTarget renderTarget = BitmapTargets.create("ESPG:3395", 256, 256, Bitmap.Config.ARGB_8888);
        renderTarget.getBitmap().eraseColor(Color.TRANSPARENT);

        Canvas canvas = renderTarget.getCanvas();

        // compose the tile from two neighbouring tiles shifted by the vertical correction
        canvas.drawBitmap(bmpUp, 0, -correction, null);
        // With correction 100, rows 100–255 of the upper tile land at 0–155 and rows 0–99 of the
        // lower tile at 156–255.
        canvas.drawBitmap(bmpDown, 0, 256 - correction, null);

        ByteArrayOutputStream streamOut = new ByteArrayOutputStream();
        Bitmap target = renderTarget.getBitmap();

        // PNG is lossless, so the quality value has no effect. The composed tile is cached under
        // the requested row, not under the source rows.
        target.compress(Bitmap.CompressFormat.PNG, 100, streamOut);
        cache.writeBitmap(x, y, zoom, streamOut.toByteArray());

        // The result is built from the target before the target is released.
        ByteBufferBitmap result = ByteBufferBitmap.fromBitmap(target);

        BitmapTargets.release(renderTarget);
        BitmapTargets.trim();

        bmpUp.recycle();
        bmpDown.recycle();

        return result;
    }

    /**
     * Hook for subclasses to adjust the request, for example by adding headers; by default it does
     * nothing.
     */
    public void prepareConnection(Request.Builder builder) {

    }

    /**
     * Basic credentials are sent only for server layers; otherwise the request has no
     * authentication.
     */
    public BasicAuth getCredentials() {
        if (layer != null && layer.serverLayer) {
            return new BasicAuth(layer.serverUsername, layer.serverPassword);
        }
        return null;
    }

    public String getTileUrl(int x, int y, int zoom) {
        // The URI round trip escapes non-ASCII characters. A URL that fails to parse becomes "",
        // which downloadTile treats as having no tile to fetch.
        String result = projection != null ? projection.getTileUrl(x, y, zoom) : "";

        try {
            return new URI(result).toASCIIString();
        } catch (URISyntaxException e) {
            logger.error("Can not create uri", e);
            return "";
        }
    }

    /**
     * Fills the row array with the source rows and returns the vertical pixel shift.
     */
    private static native int native3395to3857(int zoom, int tileY, int[] correction);
}
