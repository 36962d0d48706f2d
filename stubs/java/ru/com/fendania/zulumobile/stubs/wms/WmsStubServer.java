/*
 * Serves WMS GetCapabilities, GetMap and GetFeatureInfo over HTTP from a layer tree that load()
 * reads once. readLayer fills the named map and widens each layer's bbox to cover its features and
 * children. The handlers look layers up in that map. handle upper-cases the parameter names, picks
 * 1.3.0 or 1.1.1, dispatches the request, and turns any WmsError into a ServiceExceptionReport.
 * GetMap and GetFeatureInfo both build a View, which checks LAYERS, CRS, BBOX and size, and then
 * walk the descendants with features of each asked layer through leaves.
 */
package ru.com.fendania.zulumobile.stubs.wms;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import ru.com.fendania.zulumobile.stubs.StubServer;

/**
 * Stand-in for a WMS server (the servers WmsLayerDialog/WmsServer add as layers and
 * WmsFeatureInfoRequest queries). It holds a layer tree read from stubs/data/wms/layers.json:
 * named layers with a colour and features (lon/lat rectangles with attributes). It answers
 * GetCapabilities in 1.3.0 (WMS_Capabilities) or 1.1.1 (WMT_MS_Capabilities), GetMap by drawing
 * the features of the asked layers in their colours into a PNG or JPEG for the BBOX, CRS, WIDTH and
 * HEIGHT asked, and GetFeatureInfo with the features under the asked pixel (I/J, or X/Y) in
 * text/plain, text/html, application/vnd.ogc.gml or text/xml (GML). CRS: EPSG:4326 (lat/lon axis
 * order in 1.3.0), CRS:84, EPSG:3857, EPSG:900913. Requests without VERSION get 1.3.0 at /wms and
 * 1.1.1 at /wms/1.1.1 (any path works; the last segment 1.1.1 picks the old version).
 */
public class WmsStubServer extends StubServer {

    static final List<String> MAP_FORMATS = Arrays.asList("image/png", "image/jpeg");
    static final List<String> INFO_FORMATS = Arrays.asList("text/plain", "text/html", "application/vnd.ogc.gml", "text/xml");
    static final List<String> CRS = Arrays.asList("CRS:84", "EPSG:4326", "EPSG:3857", "EPSG:900913");
    static final double R = 6378137.0;

    static class Layer {
        String name, title;
        int color;
        boolean queryable;
        double[] bbox; // lon/lat: west, south, east, north
        final List<Feature> features = new ArrayList<>();
        final List<Layer> children = new ArrayList<>();
    }

    static class Feature {
        String id;
        double[] bbox;
        JsonNode attrs;
    }

    static class WmsError extends Exception {
        final String code;

        WmsError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private String title, abstractText;
    private Layer root;
    private final Map<String, Layer> named = new LinkedHashMap<>();

    public WmsStubServer() {
        super("wms");
    }

    public WmsStubServer(File dataDir) {
        super(dataDir);
    }

    /** The server URL to give WmsServer: base/wms (1.3.0), or base/wms/1.1.1. */
    public String serviceUrl(boolean v111) {
        return baseUrl() + (v111 ? "/wms/1.1.1" : "/wms");
    }

    @Override
    protected void load() throws IOException {
        JsonNode json = JSON.readTree(new File(dataDir, "layers.json"));
        title = json.path("title").asText("WMS");
        abstractText = json.path("abstract").asText("");
        root = readLayer(json.get("root"));
    }

    private Layer readLayer(JsonNode n) {
        Layer l = new Layer();
        l.name = n.path("name").asText(null);
        l.title = n.path("title").asText(l.name);
        l.color = 0xff000000 | Integer.parseInt(n.path("color").asText("#808080").substring(1), 16);
        l.queryable = l.name != null && n.path("queryable").asBoolean(true);
        for (JsonNode f : n.path("features")) {
            Feature feat = new Feature();
            feat.id = f.path("id").asText();
            feat.bbox = new double[4];
            for (int i = 0; i < 4; i++) feat.bbox[i] = f.path("bbox").path(i).asDouble();
            feat.attrs = f.path("attrs");
            l.features.add(feat);
            l.bbox = union(l.bbox, feat.bbox);
        }
        for (JsonNode c : n.path("layers")) {
            Layer child = readLayer(c);
            l.children.add(child);
            l.bbox = union(l.bbox, child.bbox);
        }
        if (l.name != null) named.put(l.name, l);
        return l;
    }

    static double[] union(double[] a, double[] b) {
        if (a == null || b == null) return a == null ? b : a;
        return new double[]{Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[2], b[2]), Math.max(a[3], b[3])};
    }

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        query(ex).forEach((k, v) -> q.put(k.toUpperCase(Locale.ROOT), v));
        String path = ex.getRequestURI().getPath();
        String asked = q.getOrDefault("VERSION", q.get("WMTVER"));
        // A request without VERSION or WMTVER still gets an answer here, with its version taken
        // from the path, whereas the WMS standard makes VERSION a mandatory parameter of GetMap
        // and GetFeatureInfo.
        boolean v130 = asked != null ? asked.compareTo("1.3.0") >= 0 : !path.endsWith("/1.1.1");
        String request = q.getOrDefault("REQUEST", "");
        try {
            if (request.equalsIgnoreCase("GetCapabilities")) {
                if (!"WMS".equalsIgnoreCase(q.get("SERVICE"))) throw new WmsError("InvalidParameterValue", "SERVICE must be WMS");
                sendText(ex, 200, v130 ? "text/xml" : "application/vnd.ogc.wms_xml", capabilities(v130, baseUrl() + path + "?"));
            } else if (request.equalsIgnoreCase("GetMap")) {
                getMap(ex, q, v130);
            } else if (request.equalsIgnoreCase("GetFeatureInfo")) {
                getFeatureInfo(ex, q, v130);
            } else {
                throw new WmsError("OperationNotSupported", "Unknown REQUEST: " + request);
            }
        } catch (WmsError e) {
            // Every error goes out as an XML ServiceExceptionReport, because the EXCEPTIONS
            // parameter is never read; WMS lets a client ask through it for other forms such as
            // INIMAGE or BLANK.
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ServiceExceptionReport version=\"" + (v130 ? "1.3.0\" xmlns=\"http://www.opengis.net/ogc\"" : "1.1.1\"")
                    + ">\n  <ServiceException code=\"" + e.code + "\">" + esc(e.getMessage()) + "</ServiceException>\n</ServiceExceptionReport>\n";
            sendText(ex, 400, v130 ? "text/xml" : "application/vnd.ogc.se_xml", xml);
        }
    }

    String capabilities(boolean v130, String href) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        b.append(v130 ? "<WMS_Capabilities version=\"1.3.0\" xmlns=\"http://www.opengis.net/wms\"" : "<WMT_MS_Capabilities version=\"1.1.1\"")
                .append(" xmlns:xlink=\"http://www.w3.org/1999/xlink\">\n");
        String online = "<OnlineResource xlink:type=\"simple\" xlink:href=\"" + esc(href) + "\"/>";
        b.append("<Service><Name>").append(v130 ? "WMS" : "OGC:WMS").append("</Name><Title>").append(esc(title))
                .append("</Title><Abstract>").append(esc(abstractText)).append("</Abstract>").append(online).append("</Service>\n");
        b.append("<Capability><Request>\n");
        String dcp = "<DCPType><HTTP><Get>" + online + "</Get></HTTP></DCPType>";
        operation(b, "GetCapabilities", Arrays.asList(v130 ? "text/xml" : "application/vnd.ogc.wms_xml"), dcp);
        operation(b, "GetMap", MAP_FORMATS, dcp);
        operation(b, "GetFeatureInfo", INFO_FORMATS, dcp);
        b.append("</Request>\n<Exception><Format>").append(v130 ? "XML" : "application/vnd.ogc.se_xml").append("</Format></Exception>\n");
        layerXml(b, root, v130, true);
        return b.append("</Capability>\n").append(v130 ? "</WMS_Capabilities>\n" : "</WMT_MS_Capabilities>\n").toString();
    }

    static void operation(StringBuilder b, String op, List<String> formats, String dcp) {
        b.append("<").append(op).append(">");
        for (String f : formats) b.append("<Format>").append(f).append("</Format>");
        b.append(dcp).append("</").append(op).append(">\n");
    }

    void layerXml(StringBuilder b, Layer l, boolean v130, boolean top) {
        b.append(l.queryable ? "<Layer queryable=\"1\">" : "<Layer>");
        if (l.name != null) b.append("<Name>").append(esc(l.name)).append("</Name>");
        b.append("<Title>").append(esc(l.title)).append("</Title>");
        if (top) for (String c : CRS) {
            if (v130 ? !c.equals("EPSG:900913") : !c.equals("CRS:84")) b.append(v130 ? "<CRS>" : "<SRS>").append(c).append(v130 ? "</CRS>" : "</SRS>");
        }
        double[] g = l.bbox;
        if (g != null) {
            if (v130) {
                b.append("<EX_GeographicBoundingBox><westBoundLongitude>").append(g[0]).append("</westBoundLongitude><eastBoundLongitude>").append(g[2])
                        .append("</eastBoundLongitude><southBoundLatitude>").append(g[1]).append("</southBoundLatitude><northBoundLatitude>").append(g[3])
                        .append("</northBoundLatitude></EX_GeographicBoundingBox>");
                b.append(String.format(Locale.ROOT, "<BoundingBox CRS=\"EPSG:4326\" minx=\"%s\" miny=\"%s\" maxx=\"%s\" maxy=\"%s\"/>", g[1], g[0], g[3], g[2]));
            } else {
                b.append(String.format(Locale.ROOT, "<LatLonBoundingBox minx=\"%s\" miny=\"%s\" maxx=\"%s\" maxy=\"%s\"/>", g[0], g[1], g[2], g[3]));
                b.append(String.format(Locale.ROOT, "<BoundingBox SRS=\"EPSG:4326\" minx=\"%s\" miny=\"%s\" maxx=\"%s\" maxy=\"%s\"/>", g[0], g[1], g[2], g[3]));
            }
            double[] m = toCrs(g, "EPSG:3857");
            b.append(String.format(Locale.ROOT, "<BoundingBox %s=\"EPSG:3857\" minx=\"%.2f\" miny=\"%.2f\" maxx=\"%.2f\" maxy=\"%.2f\"/>", v130 ? "CRS" : "SRS", m[0], m[1], m[2], m[3]));
        }
        if (l.name != null) b.append("<Style><Name>default</Name><Title>Default</Title></Style>");
        b.append("\n");
        for (Layer c : l.children) layerXml(b, c, v130, false);
        b.append("</Layer>\n");
    }

    /** A lon/lat rectangle in the east/north units of a CRS (EPSG:3857 metres, else degrees). */
    static double[] toCrs(double[] g, String crs) {
        if (!crs.equals("EPSG:3857") && !crs.equals("EPSG:900913")) return g.clone();
        return new double[]{mx(g[0]), my(g[1]), mx(g[2]), my(g[3])};
    }

    static double mx(double lon) {
        return Math.toRadians(lon) * R;
    }

    static double my(double lat) {
        lat = Math.max(-85.0511, Math.min(85.0511, lat));
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) * R;
    }

    /** The map request shared by GetMap and GetFeatureInfo. */
    class View {
        final List<Layer> layers = new ArrayList<>();
        final String crs;
        final double[] box; // east/north: minE, minN, maxE, maxN
        final int width, height;

        View(Map<String, String> q, boolean v130) throws WmsError {
            for (String n : need(q, "LAYERS").split(",")) {
                Layer l = named.get(n.trim());
                if (l == null) throw new WmsError("LayerNotDefined", "No layer " + n);
                layers.add(l);
            }
            crs = need(q, v130 ? "CRS" : "SRS").toUpperCase(Locale.ROOT);
            if (!CRS.contains(crs)) throw new WmsError(v130 ? "InvalidCRS" : "InvalidSRS", "Unsupported " + crs);
            String[] p = need(q, "BBOX").split(",");
            try {
                width = Integer.parseInt(need(q, "WIDTH"));
                height = Integer.parseInt(need(q, "HEIGHT"));
                double[] v = new double[4];
                for (int i = 0; i < 4; i++) v[i] = Double.parseDouble(p[i]);
                box = v130 && crs.equals("EPSG:4326") ? new double[]{v[1], v[0], v[3], v[2]} : v;
            } catch (RuntimeException e) {
                throw new WmsError("InvalidParameterValue", "Bad BBOX, WIDTH or HEIGHT");
            }
            if (width < 1 || height < 1 || width > 4096 || height > 4096 || box[0] >= box[2] || box[1] >= box[3]) {
                throw new WmsError("InvalidParameterValue", "Bad BBOX, WIDTH or HEIGHT");
            }
        }

        /** Pixel rectangle (x0, y0, x1, y1), x1/y1 exclusive, of a feature in this view. */
        int[] pixels(Feature f) {
            return StubServer.pixels(toCrs(f.bbox, crs), box, width, height);
        }
    }

    static String need(Map<String, String> q, String key) throws WmsError {
        String v = q.get(key);
        if (v == null || v.isEmpty()) throw new WmsError("MissingParameterValue", key + " is missing");
        return v;
    }

    /** The layers with features that a requested layer stands for: itself and its descendants. */
    static void leaves(Layer l, List<Layer> out) {
        if (!l.features.isEmpty()) out.add(l);
        for (Layer c : l.children) leaves(c, out);
    }

    void getMap(HttpExchange ex, Map<String, String> q, boolean v130) throws WmsError, IOException {
        // STYLES is neither required nor read, though WMS lists it as a mandatory GetMap
        // parameter, and each layer is drawn in its one colour.
        View v = new View(q, v130);
        String format = need(q, "FORMAT");
        if (!MAP_FORMATS.contains(format)) throw new WmsError("InvalidFormat", "Unsupported FORMAT " + format);
        boolean png = format.equals("image/png");
        boolean transparent = png && "TRUE".equalsIgnoreCase(q.get("TRANSPARENT"));
        int bg = transparent ? 0 : 0xff000000 | Integer.decode(q.getOrDefault("BGCOLOR", "0xFFFFFF"));
        int[] px = new int[v.width * v.height];
        Arrays.fill(px, bg);
        for (Layer asked : v.layers) {
            List<Layer> drawn = new ArrayList<>();
            leaves(asked, drawn);
            for (Layer l : drawn) for (Feature f : l.features) {
                int[] r = v.pixels(f);
                for (int y = Math.max(0, r[1]); y < Math.min(v.height, r[3]); y++)
                    for (int x = Math.max(0, r[0]); x < Math.min(v.width, r[2]); x++) px[y * v.width + x] = l.color;
            }
        }
        BufferedImage img = new BufferedImage(v.width, v.height, png ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, v.width, v.height, px, 0, v.width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, png ? "png" : "jpeg", out);
        send(ex, 200, format, out.toByteArray());
    }

    void getFeatureInfo(HttpExchange ex, Map<String, String> q, boolean v130) throws WmsError, IOException {
        View v = new View(q, v130);
        String format = need(q, "INFO_FORMAT");
        if (!INFO_FORMATS.contains(format)) throw new WmsError("InvalidFormat", "Unsupported INFO_FORMAT " + format);
        int i, j, count;
        try {
            i = Integer.parseInt(q.containsKey("I") ? q.get("I") : need(q, "X"));
            j = Integer.parseInt(q.containsKey("J") ? q.get("J") : need(q, "Y"));
            count = Integer.parseInt(q.getOrDefault("FEATURE_COUNT", "1"));
        } catch (NumberFormatException e) {
            throw new WmsError("InvalidPoint", "Bad I/J or X/Y");
        }
        if (i < 0 || j < 0 || i >= v.width || j >= v.height) throw new WmsError("InvalidPoint", "Point outside the map");
        Map<String, List<Feature>> hits = new LinkedHashMap<>();
        for (String n : need(q, "QUERY_LAYERS").split(",")) {
            Layer l = named.get(n.trim());
            if (l == null || !v.layers.contains(l)) throw new WmsError("LayerNotDefined", "No layer " + n + " in LAYERS");
            if (!l.queryable) throw new WmsError("LayerNotQueryable", "Layer " + n + " is not queryable");
            List<Layer> leaves = new ArrayList<>();
            leaves(l, leaves);
            for (Layer leaf : leaves) for (Feature f : leaf.features) {
                int[] r = v.pixels(f);
                List<Feature> list = hits.computeIfAbsent(leaf.name, k -> new ArrayList<>());
                // two pixels of tolerance around each feature
                if (i >= r[0] - 2 && i < r[2] + 2 && j >= r[1] - 2 && j < r[3] + 2 && list.size() < count) list.add(f);
            }
        }
        hits.values().removeIf(List::isEmpty);
        sendText(ex, 200, format, format.equals("text/plain") ? plain(hits) : format.equals("text/html") ? html(hits) : gml(hits));
    }

    static String plain(Map<String, List<Feature>> hits) {
        if (hits.isEmpty()) return "no features were found\n";
        StringBuilder b = new StringBuilder();
        hits.forEach((layer, list) -> {
            b.append("Results for FeatureType '").append(layer).append("':\n");
            for (Feature f : list) {
                b.append("--------------------------------------------\nfid = ").append(f.id).append('\n');
                for (Iterator<Map.Entry<String, JsonNode>> it = f.attrs.fields(); it.hasNext(); ) {
                    Map.Entry<String, JsonNode> e = it.next();
                    b.append(e.getKey()).append(" = ").append(e.getValue().asText()).append('\n');
                }
            }
            b.append("--------------------------------------------\n");
        });
        return b.toString();
    }

    static String html(Map<String, List<Feature>> hits) {
        StringBuilder b = new StringBuilder("<html><head><title>GetFeatureInfo output</title></head><body>\n");
        hits.forEach((layer, list) -> {
            b.append("<table border=\"1\"><caption>").append(esc(layer)).append("</caption>\n<tr><th>fid</th>");
            list.get(0).attrs.fieldNames().forEachRemaining(n -> b.append("<th>").append(esc(n)).append("</th>"));
            b.append("</tr>\n");
            for (Feature f : list) {
                b.append("<tr><td>").append(esc(f.id)).append("</td>");
                f.attrs.elements().forEachRemaining(val -> b.append("<td>").append(esc(val.asText())).append("</td>"));
                b.append("</tr>\n");
            }
            b.append("</table>\n");
        });
        return b.append("</body></html>\n").toString();
    }

    static String gml(Map<String, List<Feature>> hits) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<wfs:FeatureCollection xmlns:wfs=\"http://www.opengis.net/wfs\"")
                .append(" xmlns:gml=\"http://www.opengis.net/gml\" xmlns:stub=\"http://127.0.0.1/stub\">\n");
        hits.forEach((layer, list) -> {
            for (Feature f : list) {
                b.append("<gml:featureMember><stub:").append(layer).append(" fid=\"").append(esc(f.id)).append("\">")
                        .append(String.format(Locale.ROOT, "<gml:boundedBy><gml:Box srsName=\"EPSG:4326\"><gml:coordinates>%s,%s %s,%s</gml:coordinates></gml:Box></gml:boundedBy>",
                                f.bbox[0], f.bbox[1], f.bbox[2], f.bbox[3]));
                for (Iterator<Map.Entry<String, JsonNode>> it = f.attrs.fields(); it.hasNext(); ) {
                    Map.Entry<String, JsonNode> e = it.next();
                    b.append("<stub:").append(e.getKey()).append('>').append(esc(e.getValue().asText())).append("</stub:").append(e.getKey()).append('>');
                }
                b.append("</stub:").append(layer).append("></gml:featureMember>\n");
            }
        });
        return b.append("</wfs:FeatureCollection>\n").toString();
    }
}
