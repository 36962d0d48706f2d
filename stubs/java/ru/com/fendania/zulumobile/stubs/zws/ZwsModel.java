/*
 * Builds an in-memory map-server model from a Jackson JSON tree in read(), which fills layers
 * keyed by name, each holding types, their further queries and elements, plus users, namespaces,
 * books and maps. Each element's "Sys" value, and that of each of its further-query records, is
 * set to the element id. Coordinates stay as latitude/longitude and are projected to spherical Web
 * Mercator metres only when distance() measures how far a point lies from an element's vertices or
 * segments, giving zero inside an Area ring by the even-odd test. A layer's synchronized newId()
 * and changed() hand out unused numeric ids and raise its update count.
 */
package ru.com.fendania.zulumobile.stubs.zws;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the map server's (ZWS) data: the layers, types, elements, books, offline areas and
 * server maps the ZWS stand-in (ZwsStubServer) serves, loaded from stubs/data/zws/zws.json and
 * changed by the editing commands. Coordinates are kept as latitude/longitude pairs.
 */
public class ZwsModel {

    public static final double EARTH_RADIUS = 6378137.0;

    /** One kind of element of a layer, with its draw modes and record fields. */
    public static class Type {
        public String id;
        public String userName;
        public String graphType;
        public String baseId;
        public String queryName;
        public String tag = "0";
        public int color = 0xFF1565C0;
        public final List<String[]> modes = new ArrayList<>(); // {Index, Title}
        public final List<Map<String, String>> fields = new ArrayList<>();
        /** The type's further queries; its own fields above make the main query (QueryName). */
        public final List<Query> queries = new ArrayList<>();

        /** The further query with that base and name, or null (also for the main query). */
        public Query query(String baseId, String name) {
            for (Query q : queries) {
                if (q.name.equals(name) && (baseId == null || baseId.isEmpty() || q.baseId.equals(baseId))) {
                    return q;
                }
            }
            return null;
        }
    }

    /** A further query of a type: a table of its own with any number of records per element. */
    public static class Query {
        public String baseId;
        public String name;
        public final List<Map<String, String>> fields = new ArrayList<>();
    }

    /** One element: its type and mode, its geometry ([lat, lon] vertices) and field values. */
    public static class Element {
        public String id;
        public String typeId;
        public int modeNum;
        public final List<double[]> coords = new ArrayList<>();
        public final Map<String, String> values = new LinkedHashMap<>();
        public final Set<String> links = new LinkedHashSet<>();
        /** Gallery files: name -> stored blob key. */
        public final Map<String, String> gallery = new LinkedHashMap<>();
        /** Records of the further queries: query name -> records (field name -> value). */
        public final Map<String, List<Map<String, String>>> records = new LinkedHashMap<>();

        public double[] bounds() {
            double[] b = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
            for (double[] c : coords) {
                b[0] = Math.min(b[0], c[0]);
                b[1] = Math.min(b[1], c[1]);
                b[2] = Math.max(b[2], c[0]);
                b[3] = Math.max(b[3], c[1]);
            }
            return b;
        }
    }

    public static class Layer {
        public String name;
        public String title;
        public boolean tracking;
        public final Map<String, String> capabilities = new LinkedHashMap<>();
        public final List<String> searchTemplates = new ArrayList<>();
        public final List<String[]> themes = new ArrayList<>(); // {ID, UserName}
        public final List<String[]> labels = new ArrayList<>();
        public final Map<String, Type> types = new LinkedHashMap<>();
        public final Map<String, Element> elements = new LinkedHashMap<>();
        public final List<JsonNode> offlineAreas = new ArrayList<>();
        /** {UserName, types: [type ids]}; none means one template of all the layer's types. */
        public final List<JsonNode> offlineTemplates = new ArrayList<>();
        public int nextId = 1;
        /** Grows with every change of the layer; GetLayerUpdateCount returns it. */
        public int updateCount = 1;

        public Type type(Element e) {
            return types.get(e.typeId);
        }

        public synchronized String newId() {
            while (elements.containsKey(String.valueOf(nextId))) {
                nextId++;
            }
            return String.valueOf(nextId++);
        }

        public synchronized void changed() {
            updateCount++;
        }
    }

    public String serverHeader = "ZuluServer/11.0.0.9811";
    public String authScheme = "none";
    public final List<String[]> users = new ArrayList<>(); // {user, password, domain}
    public final List<String[]> namespaces = new ArrayList<>();
    public final Map<String, JsonNode> books = new LinkedHashMap<>();
    public final Map<String, Layer> layers = new LinkedHashMap<>();
    /** Server maps: id -> {Title, map JSON text}. */
    public final Map<String, String[]> maps = new LinkedHashMap<>();
    /** Stored attachments: key -> bytes. */
    public final Map<String, byte[]> blobs = new LinkedHashMap<>();

    public static ZwsModel read(JsonNode root) {
        ZwsModel m = new ZwsModel();
        m.serverHeader = root.path("serverHeader").asText(m.serverHeader);
        JsonNode auth = root.path("auth");
        m.authScheme = auth.path("scheme").asText("none");
        for (JsonNode u : auth.path("users")) {
            m.users.add(new String[]{u.path("user").asText(), u.path("password").asText(), u.path("domain").asText("")});
        }
        for (JsonNode n : root.path("namespaces")) {
            m.namespaces.add(new String[]{n.path("Name").asText(), n.path("Title").asText()});
        }
        for (JsonNode b : root.path("books")) {
            m.books.put(b.path("refId").asText(), b);
        }
        for (JsonNode l : root.path("layers")) {
            Layer layer = new Layer();
            layer.name = l.path("Name").asText();
            layer.title = l.path("Title").asText(layer.name);
            layer.tracking = l.path("tracking").asBoolean(false);
            l.path("capabilities").fields().forEachRemaining(e -> layer.capabilities.put(e.getKey(), e.getValue().asText()));
            for (JsonNode t : l.path("searchTemplates")) {
                layer.searchTemplates.add(t.asText());
            }
            for (JsonNode t : l.path("themes")) {
                layer.themes.add(new String[]{t.path("ID").asText(), t.path("UserName").asText()});
            }
            for (JsonNode t : l.path("labels")) {
                layer.labels.add(new String[]{t.path("ID").asText(), t.path("UserName").asText()});
            }
            for (JsonNode t : l.path("types")) {
                Type type = new Type();
                type.id = t.path("Id").asText();
                type.userName = t.path("UserName").asText();
                type.graphType = t.path("GraphType").asText("Point");
                type.baseId = t.path("BaseID").asText("");
                type.queryName = t.path("QueryName").asText("");
                type.tag = t.path("tag").asText("0");
                String color = t.path("color").asText("#1565C0");
                type.color = 0xFF000000 | Integer.parseInt(color.replace("#", ""), 16);
                for (JsonNode md : t.path("modes")) {
                    type.modes.add(new String[]{md.path("Index").asText(), md.path("Title").asText()});
                }
                readFields(t.path("fields"), type.fields);
                for (JsonNode q : t.path("queries")) {
                    Query query = new Query();
                    query.baseId = q.path("BaseID").asText(type.baseId);
                    query.name = q.path("Name").asText();
                    readFields(q.path("fields"), query.fields);
                    type.queries.add(query);
                }
                layer.types.put(type.id, type);
            }
            for (JsonNode e : l.path("elements")) {
                Element el = new Element();
                el.id = e.path("ElemID").asText();
                el.typeId = e.path("TypeID").asText();
                el.modeNum = e.path("ModeNum").asInt(0);
                for (JsonNode c : e.path("coords")) {
                    el.coords.add(new double[]{c.get(0).asDouble(), c.get(1).asDouble()});
                }
                e.path("values").fields().forEachRemaining(v -> el.values.put(v.getKey(), v.getValue().asText()));
                el.values.put("Sys", el.id);
                e.path("records").fields().forEachRemaining(q -> {
                    List<Map<String, String>> rows = new ArrayList<>();
                    for (JsonNode row : q.getValue()) {
                        Map<String, String> values = new LinkedHashMap<>();
                        values.put("Sys", el.id);
                        row.fields().forEachRemaining(v -> values.put(v.getKey(), v.getValue().asText()));
                        rows.add(values);
                    }
                    el.records.put(q.getKey(), rows);
                });
                for (JsonNode k : e.path("links")) {
                    el.links.add(k.asText());
                }
                layer.elements.put(el.id, el);
            }
            for (JsonNode a : l.path("offlineAreas")) {
                layer.offlineAreas.add(a);
            }
            for (JsonNode t : l.path("offlineTemplates")) {
                layer.offlineTemplates.add(t);
            }
            m.layers.put(layer.name, layer);
        }
        for (JsonNode mp : root.path("maps")) {
            m.maps.put(mp.path("Id").asText(), new String[]{mp.path("Title").asText(), mp.path("map").toString()});
        }
        return m;
    }

    private static void readFields(JsonNode list, List<Map<String, String>> into) {
        for (JsonNode f : list) {
            Map<String, String> field = new LinkedHashMap<>();
            f.fields().forEachRemaining(e -> field.put(e.getKey(), e.getValue().asText()));
            into.add(field);
        }
    }

    // ---- projections: EPSG:3857 metres, X northing and Y easting as the client sends them ----

    public static double northing(double lat) {
        double clamped = Math.max(-85.0, Math.min(85.0, lat));
        return EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(clamped) / 2));
    }

    public static double easting(double lon) {
        return EARTH_RADIUS * Math.toRadians(lon);
    }

    public static double latitude(double northing) {
        return Math.toDegrees(2 * Math.atan(Math.exp(northing / EARTH_RADIUS)) - Math.PI / 2);
    }

    public static double longitude(double easting) {
        return Math.toDegrees(easting / EARTH_RADIUS);
    }

    /** Distance in metres (in the projected plane) from the point to the element's geometry. */
    public static double distance(Element e, String graphType, double n, double east) {
        List<double[]> p = new ArrayList<>();
        for (double[] c : e.coords) {
            p.add(new double[]{northing(c[0]), easting(c[1])});
        }
        if (p.isEmpty()) {
            return Double.MAX_VALUE;
        }
        if ("Area".equals(graphType) && p.size() >= 3 && inside(p, n, east)) {
            return 0;
        }
        if (p.size() == 1) {
            return Math.hypot(p.get(0)[0] - n, p.get(0)[1] - east);
        }
        double best = Double.MAX_VALUE;
        for (int i = 1; i < p.size(); i++) {
            best = Math.min(best, segment(p.get(i - 1), p.get(i), n, east));
        }
        return best;
    }

    private static double segment(double[] a, double[] b, double x, double y) {
        double dx = b[0] - a[0], dy = b[1] - a[1];
        double len = dx * dx + dy * dy;
        double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((x - a[0]) * dx + (y - a[1]) * dy) / len));
        return Math.hypot(a[0] + t * dx - x, a[1] + t * dy - y);
    }

    /** Whether the point lies inside the ring (even-odd rule). */
    public static boolean inside(List<double[]> ring, double x, double y) {
        boolean in = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            double[] a = ring.get(i), b = ring.get(j);
            if ((a[1] > y) != (b[1] > y) && x < (b[0] - a[0]) * (y - a[1]) / (b[1] - a[1]) + a[0]) {
                in = !in;
            }
        }
        return in;
    }
}
