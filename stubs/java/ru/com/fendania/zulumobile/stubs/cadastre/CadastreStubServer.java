package ru.com.fendania.zulumobile.stubs.cadastre;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import ru.com.fendania.zulumobile.stubs.StubServer;

/**
 * Stand-in for the public cadastral map REST API (https://pkk.rosreestr.ru/api/features, called
 * by RosreestrService_ for RRSearchFeatureByQueryTask, RRSearchFeatureByLocationTask and
 * RRFetchFullInfoTask). It answers from the parcels (type 1) and buildings (type 5) held in
 * stubs/data/cadastre/features.json, whose extents are lon/lat rectangles:
 * <ul>
 * <li>GET /api/features/{type}?text=&amp;limit=&amp;skip=: features of that type whose cadastral
 * number, id or address holds the text (case-insensitive);</li>
 * <li>the same with inPoint=true and text "lat lon": features whose extent holds the point;</li>
 * <li>GET /api/features/{type}/{id}: the full attributes of one feature;</li>
 * <li>GET /export?bbox=xmin,ymin,xmax,ymax&amp;size=w,h (EPSG:3857, called by CadastreTileLoader): a
 * transparent PNG of that size with each feature's extent filled in the file's order, parcels in PARCEL_COLOR
 * and buildings in BUILDING_COLOR.</li>
 * </ul>
 * A search answers {status:0, total:"n", features:[{type, attrs{id, cn, address}, center, extent}]},
 * the full info {status:200, feature:{... all attrs}}; center and extent are EPSG:3857 metres.
 * An unknown id gets HTTP 404 {status:404}.
 */
public class CadastreStubServer extends StubServer {

    public static final int PARCEL_COLOR = 0xFFE07020, BUILDING_COLOR = 0xFF3050C0;

    private final List<JsonNode> features = new ArrayList<>();

    public CadastreStubServer() {
        super("cadastre");
    }

    public CadastreStubServer(File dataDir) {
        super(dataDir);
    }

    /** The root URL to give the client in place of https://pkk.rosreestr.ru/api/features. */
    public String rootUrl() {
        return baseUrl() + "/api/features";
    }

    @Override
    protected void load() throws IOException {
        JSON.readTree(new File(dataDir, "features.json")).forEach(features::add);
    }

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestMethod().equals("GET") && ex.getRequestURI().getPath().equals("/export")) {
            export(ex, query(ex));
            return;
        }
        String[] seg = ex.getRequestURI().getRawPath().split("/");
        // "", "api", "features", type[, id]
        if (!ex.getRequestMethod().equals("GET") || seg.length < 4 || seg.length > 5 || !seg[1].equals("api") || !seg[2].equals("features")) {
            sendJson(ex, 404, status(404, "Not found"));
            return;
        }
        int type;
        try {
            type = Integer.parseInt(seg[3]);
        } catch (NumberFormatException e) {
            sendJson(ex, 400, status(400, "Bad type"));
            return;
        }
        if (seg.length == 5) {
            String id = URLDecoder.decode(seg[4], StandardCharsets.UTF_8);
            for (JsonNode f : features) {
                if (f.path("type").asInt() == type && f.path("id").asText().equals(id)) {
                    ObjectNode reply = status(200, null);
                    reply.set("feature", feature(f, true));
                    sendJson(ex, 200, reply);
                    return;
                }
            }
            sendJson(ex, 404, status(404, "Not found"));
            return;
        }
        search(ex, type, query(ex));
    }

    private void search(HttpExchange ex, int type, Map<String, String> q) throws IOException {
        String text = q.getOrDefault("text", "").trim();
        int limit, skip;
        double[] point = null;
        try {
            limit = Integer.parseInt(q.getOrDefault("limit", "10"));
            skip = Integer.parseInt(q.getOrDefault("skip", "0"));
            if ("true".equals(q.get("inPoint"))) {
                String[] ll = text.split("[\\s,]+");
                point = new double[]{Double.parseDouble(ll[0]), Double.parseDouble(ll[1])};
            }
        } catch (RuntimeException e) {
            sendJson(ex, 400, status(400, "Bad parameters"));
            return;
        }
        String needle = text.toLowerCase(Locale.ROOT);
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode f : features) {
            if (f.path("type").asInt() != type) {
                continue;
            }
            JsonNode e = f.path("extent");
            boolean hit = point != null
                    ? point[0] >= e.path(1).asDouble() && point[0] <= e.path(3).asDouble() && point[1] >= e.path(0).asDouble() && point[1] <= e.path(2).asDouble()
                    : !needle.isEmpty() && (f.path("cn").asText().contains(needle) || f.path("id").asText().contains(needle)
                            || f.path("address").asText().toLowerCase(Locale.ROOT).contains(needle));
            if (hit) {
                found.add(f);
            }
        }
        ObjectNode reply = status(0, null);
        reply.put("total", String.valueOf(found.size()));
        ArrayNode list = reply.putArray("features");
        for (int i = skip; i < found.size() && i < skip + limit; i++) {
            list.add(feature(found.get(i), false));
        }
        sendJson(ex, 200, reply);
    }

    private void export(HttpExchange ex, Map<String, String> q) throws IOException {
        double[] box = new double[4];
        int w, h;
        try {
            String[] b = q.get("bbox").split(","), size = q.get("size").split(",");
            for (int i = 0; i < 4; i++) box[i] = Double.parseDouble(b[i]);
            w = Integer.parseInt(size[0]);
            h = Integer.parseInt(size[1]);
        } catch (RuntimeException e) {
            sendJson(ex, 400, status(400, "Bad bbox or size"));
            return;
        }
        if (w < 1 || h < 1 || w > 4096 || h > 4096 || box[0] >= box[2] || box[1] >= box[3]) {
            sendJson(ex, 400, status(400, "Bad bbox or size"));
            return;
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        for (JsonNode f : features) {
            int[] r = pixels(mercator(f), box, w, h);
            g.setColor(new Color(f.path("type").asInt() == 1 ? PARCEL_COLOR : BUILDING_COLOR, true));
            g.fillRect(r[0], r[1], r[2] - r[0], r[3] - r[1]);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private static ObjectNode status(int status, String note) {
        ObjectNode n = JSON.createObjectNode();
        n.put("status", status);
        n.put("note", note);
        return n;
    }

    /** A feature as the API gives it: short attrs in a search, all of them in full info. */
    private static ObjectNode feature(JsonNode f, boolean full) {
        ObjectNode out = JSON.createObjectNode();
        out.put("type", f.path("type").asInt());
        ObjectNode attrs = out.putObject("attrs");
        f.fields().forEachRemaining(e -> {
            String k = e.getKey();
            if (!k.equals("type") && !k.equals("extent") && (full || k.equals("id") || k.equals("cn") || k.equals("address"))) {
                attrs.set(k, e.getValue());
            }
        });
        double[] e = mercator(f);
        ObjectNode center = out.putObject("center");
        center.put("x", (e[0] + e[2]) / 2);
        center.put("y", (e[1] + e[3]) / 2);
        ObjectNode extent = out.putObject("extent");
        extent.put("xmin", e[0]);
        extent.put("ymin", e[1]);
        extent.put("xmax", e[2]);
        extent.put("ymax", e[3]);
        return out;
    }

    /** A feature's lon/lat extent in EPSG:3857 metres: xmin, ymin, xmax, ymax. */
    private static double[] mercator(JsonNode f) {
        JsonNode g = f.path("extent");
        return new double[]{mx(g.path(0).asDouble()), my(g.path(1).asDouble()), mx(g.path(2).asDouble()), my(g.path(3).asDouble())};
    }

    static double mx(double lon) {
        return Math.toRadians(lon) * 6378137.0;
    }

    static double my(double lat) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) * 6378137.0;
    }
}
