package ru.com.fendania.zulumobile.stubs.tiles;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import ru.com.fendania.zulumobile.stubs.StubServer;

/**
 * Stand-in for the map tile servers a tile layer fetches from (the OpenStreetMap tile hosts of
 * OpenStreetMapTileLoader and the servers a LayerConfig URL template names, read by
 * URLTileLoader). It serves the PNG and JPEG tiles held in stubs/data/tiles/&lt;z&gt;/&lt;x&gt;/&lt;y&gt;.png|jpg
 * (made by gen-tiles.java there: zooms 0-2 whole, a few tiles at 3 and 4) and answers 404 for
 * a tile it does not hold. A tile is sent in the format it is held in, whatever extension the
 * URL asks for, with its own Content-Type. Addresses it understands (a prefix path is allowed):
 * <ul>
 * <li>/{z}/{x}/{y}.png: the OSM form, LayerConfig's default &lt;z&gt;/&lt;x&gt;/&lt;y&gt;.png;</li>
 * <li>/xyz/{x}/{y}/{z}.png: templates written &lt;x&gt;/&lt;y&gt;/&lt;z&gt;;</li>
 * <li>any path with x=, y=, z= in the query: the XYZ model's &amp;x=&lt;x&gt;&amp;y=&lt;y&gt;&amp;z=&lt;z&gt;;</li>
 * <li>/q/{quadkey}.png: the BING model's &lt;k&gt;.</li>
 * </ul>
 */
public class TileStubServer extends StubServer {

    private final AtomicInteger served = new AtomicInteger();
    private final AtomicInteger missed = new AtomicInteger();
    private final List<String> servedTiles = new ArrayList<>();

    public TileStubServer() {
        super("tiles");
    }

    public TileStubServer(File dataDir) {
        super(dataDir);
    }

    /** URL template of the OSM form for a LayerConfig uri: base/&lt;z&gt;/&lt;x&gt;/&lt;y&gt;.png. */
    public String template() {
        return baseUrl() + "/<z>/<x>/<y>.png";
    }

    /** Tiles sent so far. */
    public int servedCount() {
        return served.get();
    }

    /** Tile requests answered 404 so far. */
    public int missedCount() {
        return missed.get();
    }

    /** The tiles sent so far, each as "z/x/y". */
    public synchronized List<String> servedTiles() {
        return new ArrayList<>(servedTiles);
    }

    @Override
    protected void load() throws IOException {
        if (!new File(dataDir, "0").isDirectory()) {
            throw new IOException("no tiles in " + dataDir.getAbsolutePath());
        }
    }

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        int[] zxy = parse(ex.getRequestURI().getPath(), query(ex));
        File tile = zxy == null ? null : find(zxy[0], zxy[1], zxy[2]);
        if (tile == null) {
            missed.incrementAndGet();
            sendText(ex, 404, "text/plain", "No tile at " + ex.getRequestURI());
            return;
        }
        served.incrementAndGet();
        synchronized (this) {
            servedTiles.add(zxy[0] + "/" + zxy[1] + "/" + zxy[2]);
        }
        send(ex, 200, tile.getName().endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(tile.toPath()));
    }

    /** {z, x, y} from the address, or null when it names no tile. */
    static int[] parse(String path, Map<String, String> q) {
        try {
            if (q.containsKey("x") && q.containsKey("y") && q.containsKey("z")) {
                return new int[]{Integer.parseInt(q.get("z")), Integer.parseInt(q.get("x")), Integer.parseInt(q.get("y"))};
            }
            String[] seg = path.replaceAll("\\.[A-Za-z]+$", "").split("/");
            int n = seg.length;
            if (n >= 3 && "q".equals(seg[n - 2])) {
                return fromQuadKey(seg[n - 1]);
            }
            if (n < 3) {
                return null;
            }
            int a = Integer.parseInt(seg[n - 3]), b = Integer.parseInt(seg[n - 2]), c = Integer.parseInt(seg[n - 1]);
            boolean xyz = n >= 4 && "xyz".equals(seg[n - 4]);
            return xyz ? new int[]{c, a, b} : new int[]{a, b, c};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Bing quad key: one digit per zoom level, bit 1 for x and bit 2 for y, top level first. */
    static int[] fromQuadKey(String key) {
        int x = 0, y = 0;
        for (char ch : key.toCharArray()) {
            int d = ch - '0';
            if (d < 0 || d > 3) {
                return null;
            }
            x = (x << 1) | (d & 1);
            y = (y << 1) | (d >> 1);
        }
        return new int[]{key.length(), x, y};
    }

    private File find(int z, int x, int y) {
        if (z < 0 || x < 0 || y < 0 || z > 30 || x >= (1 << z) || y >= (1 << z)) {
            return null;
        }
        for (String ext : new String[]{".png", ".jpg"}) {
            File f = new File(dataDir, z + "/" + x + "/" + y + ext);
            if (f.isFile()) {
                return f;
            }
        }
        return null;
    }
}
