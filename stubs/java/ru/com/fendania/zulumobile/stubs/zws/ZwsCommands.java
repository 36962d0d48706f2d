/*
 * Carries out commands of the ZWS map protocol against the shared in-memory model of
 * ZwsStubServer. run picks a handler by the command element's local name and holds the model's
 * monitor for the whole call. It turns an unknown layer into RetVal -2, any other runtime
 * exception into -1 and an unknown command into -100. Handlers fill Reply.body, which toXml wraps
 * in an element named after the command only when it is not empty, or set retVal, or set raw for
 * map JSON. Element queries read their output flags into Options and list the referenced books
 * once after the elements; edits change the layer and call its changed(), and the network commands
 * search breadth-first over the elements' links.
 */
package ru.com.fendania.zulumobile.stubs.zws;

import org.w3c.dom.Element;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import ru.com.fendania.zulumobile.stubs.zws.ZwsModel.Layer;
import ru.com.fendania.zulumobile.stubs.zws.ZwsModel.Type;

import static ru.com.fendania.zulumobile.stubs.zws.ZwsXml.child;
import static ru.com.fendania.zulumobile.stubs.zws.ZwsXml.children;
import static ru.com.fendania.zulumobile.stubs.zws.ZwsXml.number;
import static ru.com.fendania.zulumobile.stubs.zws.ZwsXml.text;
import static ru.com.fendania.zulumobile.stubs.zws.ZwsXml.yes;

/**
 * Stand-in support for the ZWS stand-in: carries out each command of the map server's protocol on
 * the model and writes the reply member named after the command.
 */
public class ZwsCommands {

    /** What a command gives back: RetVal, the command's reply content, or a raw (JSON) body. */
    public static class Reply {
        public int retVal;
        public final ZwsXml body = new ZwsXml();
        public String raw;

        public String toXml(String command) {
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><zwsResponse><RetVal>" + retVal + "</RetVal>"
                    + (body.toString().isEmpty() ? "" : "<" + command + ">" + body + "</" + command + ">")
                    + "</zwsResponse>";
        }
    }

    private final ZwsStubServer server;

    public ZwsCommands(ZwsStubServer server) {
        this.server = server;
    }

    private ZwsModel model() {
        return server.model;
    }

    public Reply run(Element cmd) {
        Reply r = new Reply();
        String name = ZwsXml.localName(cmd);
        synchronized (model()) {
            try {
                switch (name) {
                    case "GetLayerList": layerList(cmd, r); break;
                    case "GetLayerThemes": idList(cmd, r, "Themes", "Theme", true); break;
                    case "GetLayerLabels": idList(cmd, r, "LabelLayers", "LabelLayer", false); break;
                    case "GetLayerTypes": types(cmd, r); break;
                    case "GetLayerTypeModes": typeModes(cmd, r); break;
                    case "GetLayerBounds": bounds(cmd, r); break;
                    case "GetLayerCapabilities": capabilities(cmd, r); break;
                    case "GetLayerSearchTemplates": searchTemplates(cmd, r); break;
                    case "GetLayerInfo": layerInfo(cmd, r); break;
                    case "GetLayerUpdateCount": updateCount(cmd, r); break;
                    case "SelectElemByXY": selectByXY(cmd, r); break;
                    case "SelectElemByPolygon": selectByPolygon(cmd, r); break;
                    case "GetElemsByID": elemsById(cmd, r, false); break;
                    case "LayerElemByCode": elemsById(cmd, r, true); break;
                    case "LayerQuickSearch": quickSearch(cmd, r); break;
                    case "LayerSearchByFields": searchByFields(cmd, r); break;
                    case "UpdateElemAttributes": updateAttributes(cmd, r); break;
                    case "LayerDeleteElement": deleteElement(cmd, r); break;
                    case "LayerExcludeElement": excludeElement(cmd, r); break;
                    case "LayerMoveElement": moveElement(cmd, r); break;
                    case "LayerAddSymbol":
                    case "LayerInsertSymbol":
                    case "LayerAddPolyline":
                    case "LayerAddPolygon": r.retVal = Integer.parseInt(create(layer(cmd), cmd, name)); break;
                    case "LayerBatchEdit": batchEdit(cmd, r); break;
                    case "UpdateElemGeometry": updateGeometry(cmd, r); break;
                    case "LayerChangeElemType":
                    case "LayerSetElemMode": changeType(cmd, r); break;
                    case "LayerAddElemRecord": addRecord(cmd, r); break;
                    case "LayerOfflineAction": server.log.add("offline " + text(cmd, "Layer") + ": " + text(cmd, "Message")); break;
                    case "GetLayerOfflineAreas": offlineAreas(cmd, r, null); break;
                    case "GetLayerOfflineArea": offlineAreas(cmd, r, text(cmd, "AreaId")); break;
                    case "GetLayerOfflineTemplates": offlineTemplates(cmd, r); break;
                    case "GetLayerFieldBlobList": blobList(cmd, r); break;
                    case "DeleteLayerFieldBlobItem": deleteBlob(cmd, r); break;
                    case "GetZMMap": zmMap(cmd, r); break;
                    case "GetZMMapList": zmMapList(r); break;
                    case "SetZMMap": setZmMap(cmd, r); break;
                    case "TrackingSetPosition": tracking(cmd, r); break;
                    case "LayerFindConnected":
                    case "LayerFindDisconnected":
                    case "LayerFindLoops":
                    case "LayerFindWay": network(cmd, r, name); break;
                    default: r.retVal = -100;
                }
            } catch (NoSuchLayer e) {
                r.retVal = -2;
            } catch (RuntimeException e) {
                r.retVal = -1;
            }
        }
        return r;
    }

    static class NoSuchLayer extends RuntimeException {
    }

    private Layer layer(Element cmd) {
        Layer l = model().layers.get(text(cmd, "Layer"));
        if (l == null) {
            throw new NoSuchLayer();
        }
        return l;
    }

    private static ZwsModel.Element element(Layer l, String id) {
        return id == null ? null : l.elements.get(id.trim());
    }

    // ---- layer descriptions ----

    private void layerList(Element cmd, Reply r) {
        boolean tracking = yes(cmd, "Tracking");
        for (Layer l : model().layers.values()) {
            if (!tracking || l.tracking) {
                r.body.open("Layer").text("Name", l.name).text("Title", l.title).close("Layer");
            }
        }
        r.body.open("Namespaces");
        for (String[] ns : model().namespaces) {
            r.body.open("Namespace").text("Name", ns[0]).text("Title", ns[1]).close("Namespace");
        }
        r.body.close("Namespaces");
    }

    private void idList(Element cmd, Reply r, String list, String item, boolean themes) {
        Layer l = layer(cmd);
        r.body.open(list);
        for (String[] t : themes ? l.themes : l.labels) {
            r.body.open(item).text("ID", t[0]).text("UserName", t[1]).close(item);
        }
        r.body.close(list);
    }

    private void types(Element cmd, Reply r) {
        Layer l = layer(cmd);
        boolean images = child(cmd, "ModeImage") != null;
        r.body.open("Types");
        for (Type t : l.types.values()) {
            typeXml(r.body, t, images);
        }
        r.body.close("Types");
    }

    private void typeXml(ZwsXml x, Type t, boolean images) {
        x.open("Type").text("Id", t.id).text("BaseID", t.baseId).text("QueryName", t.queryName)
                .text("UserName", t.userName).text("GraphType", t.graphType).text("tag", t.tag);
        x.open("Record");
        for (Map<String, String> f : t.fields) {
            fieldXml(x, f, null);
        }
        x.close("Record");
        modesXml(x, t, images);
        x.close("Type");
    }

    private void modesXml(ZwsXml x, Type t, boolean images) {
        x.open("Modes");
        for (String[] m : t.modes) {
            x.open("Mode").text("Index", m[0]).text("ID", m[0]).text("Title", m[1]).text("UserName", m[1]);
            if (images) {
                x.text("image", modeImage(t, Integer.parseInt(m[0])));
            }
            x.close("Mode");
        }
        x.close("Modes");
    }

    private void typeModes(Element cmd, Reply r) {
        Type t = layer(cmd).types.get(text(cmd, "TypeID"));
        if (t == null) {
            r.retVal = -1;
            return;
        }
        modesXml(r.body, t, child(cmd, "ModeImage") != null);
    }

    private void bounds(Element cmd, Reply r) {
        Layer l = layer(cmd);
        double[] b = {90, 180, -90, -180};
        for (ZwsModel.Element e : l.elements.values()) {
            double[] eb = e.bounds();
            b[0] = Math.min(b[0], eb[0]);
            b[1] = Math.min(b[1], eb[1]);
            b[2] = Math.max(b[2], eb[2]);
            b[3] = Math.max(b[3], eb[3]);
        }
        if (l.elements.isEmpty()) {
            r.retVal = -1;
            return;
        }
        r.body.open("Bounds").openWith("BoundingBox", "CRS", "EPSG:4326", "minx", String.valueOf(b[0]),
                "miny", String.valueOf(b[1]), "maxx", String.valueOf(b[2]), "maxy", String.valueOf(b[3]))
                .close("BoundingBox").close("Bounds");
    }

    private void capabilities(Element cmd, Reply r) {
        Layer l = layer(cmd);
        r.body.yesNo("IdSearch", flag(l, "IdSearch")).yesNo("NoEdit", flag(l, "NoEdit"))
                .yesNo("GpsOnly", flag(l, "GpsOnly")).text("CodeField", l.capabilities.getOrDefault("CodeField", ""));
    }

    private static boolean flag(Layer l, String name) {
        String v = l.capabilities.get(name);
        return v != null && ("true".equalsIgnoreCase(v) || "yes".equalsIgnoreCase(v) || "1".equals(v));
    }

    private void searchTemplates(Element cmd, Reply r) {
        Layer l = layer(cmd);
        r.body.open("Templates");
        for (String t : l.searchTemplates) {
            r.body.text("Template", t);
        }
        r.body.close("Templates").yesNo("IdSearch", flag(l, "IdSearch"))
                .text("CodeField", l.capabilities.getOrDefault("CodeField", ""));
    }

    private void layerInfo(Element cmd, Reply r) {
        Layer l = layer(cmd);
        r.body.text("Name", l.name).text("Title", l.title).yesNo("Tracking", l.tracking)
                .text("ElementCount", l.elements.size());
        if (yes(cmd, "Types")) {
            r.body.open("Types");
            for (Type t : l.types.values()) {
                typeXml(r.body, t, false);
            }
            r.body.close("Types");
        }
    }

    private void updateCount(Element cmd, Reply r) {
        r.body.text("Count", layer(cmd).updateCount);
    }

    // ---- element output ----

    /** Option bits as the requests name them. */
    static class Options {
        boolean geometry, attr, modeList, modeImage, queryList, links;
        /** The queries asked for: {BaseID, TypeID, Name}, each for the elements of its type. */
        final List<String[]> queries = new ArrayList<>();

        /** The further query asked for the type, or null for its main query. */
        ZwsModel.Query query(Type t) {
            for (String[] q : queries) {
                if ((q[1] == null || q[1].equals(t.id)) && t.query(q[0], q[2]) != null) {
                    return t.query(q[0], q[2]);
                }
            }
            return null;
        }

        static Options of(Element cmd) {
            Options o = new Options();
            o.geometry = yes(cmd, "Geometry");
            o.attr = yes(cmd, "Attr");
            o.modeList = yes(cmd, "ModeList");
            o.modeImage = child(cmd, "ModeImage") != null;
            o.queryList = yes(cmd, "QueryList");
            o.links = child(cmd, "GeometryLinks") != null;
            for (Element q : children(child(cmd, "Queries"), "Query")) {
                o.queries.add(new String[]{text(q, "BaseID"), text(q, "TypeID"), text(q, "Name")});
            }
            return o;
        }
    }

    private void elementsReply(Layer l, List<ZwsModel.Element> found, Options o, Reply r) {
        Set<String> books = new LinkedHashSet<>();
        for (ZwsModel.Element e : found) {
            elementXml(r.body, l, e, o, books);
        }
        booksXml(r.body, books);
    }

    private void elementXml(ZwsXml x, Layer l, ZwsModel.Element e, Options o, Set<String> books) {
        Type t = l.type(e);
        x.open("Element").text("ElemID", e.id).text("TypeID", e.typeId).text("ModeNum", e.modeNum)
                .text("GraphType", t != null ? t.graphType : "Point");
        ZwsModel.Query q = t == null ? null : o.query(t);
        if (o.attr && q != null) {
            // a further query: the element's records of it, one Record each
            x.open("Records").text("BaseID", q.baseId).text("QueryName", q.name);
            for (Map<String, String> row : e.records.getOrDefault(q.name, new ArrayList<>())) {
                recordXml(x, q.fields, row, books);
            }
            x.close("Records");
        } else if (o.attr && t != null) {
            x.open("Records").text("BaseID", t.baseId).text("QueryName", t.queryName);
            recordXml(x, t.fields, e.values, books);
            x.close("Records");
        }
        if (o.modeList && t != null) {
            modesXml(x, t, o.modeImage);
        }
        if (o.queryList && t != null) {
            x.open("Queries").open("Query").text("BaseID", t.baseId).text("Name", t.queryName).close("Query");
            for (ZwsModel.Query other : t.queries) {
                x.open("Query").text("BaseID", other.baseId).text("Name", other.name).close("Query");
            }
            x.close("Queries");
        }
        if (o.geometry && t != null) {
            x.open("Geometry").open("KML").raw(placemark(t.graphType, e.coords)).close("KML").close("Geometry");
        }
        if (o.links && !e.links.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            double[] c = center(e);
            for (String id : e.links) {
                ZwsModel.Element other = l.elements.get(id);
                if (other != null) {
                    double[] oc = center(other);
                    sb.append(c[0]).append(',').append(c[1]).append(' ').append(oc[0]).append(',').append(oc[1]).append(' ');
                }
            }
            x.open("GeometryLinks").text("coordinates", sb.toString().trim()).close("GeometryLinks");
        }
        x.close("Element");
    }

    private void recordXml(ZwsXml x, List<Map<String, String>> fields, Map<String, String> values, Set<String> books) {
        x.open("Record");
        for (Map<String, String> f : fields) {
            fieldXml(x, f, values);
            if (f.containsKey("Book") && books != null) {
                books.add(f.get("Book"));
            }
        }
        x.close("Record");
    }

    private void fieldXml(ZwsXml x, Map<String, String> f, Map<String, String> values) {
        String name = f.get("Name");
        x.open("Field");
        for (Map.Entry<String, String> a : f.entrySet()) {
            if (!"Book".equals(a.getKey())) {
                x.text(a.getKey(), a.getValue());
            }
        }
        if (values != null) {
            x.text("Value", values.getOrDefault(name, ""));
            String blob = values.get(name + "#blob");
            if (blob != null) {
                // the file name rides along as FileName, which the client reads for the icon and downloads
                x.text("URL", ZwsStubServer.blobPath(blob) + "?FileName="
                        + java.net.URLEncoder.encode(blob.substring(blob.lastIndexOf('/') + 1), java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        if (f.containsKey("Book")) {
            x.openWith("Book", "refId", f.get("Book")).close("Book");
        }
        x.close("Field");
    }

    private void booksXml(ZwsXml x, Set<String> ids) {
        x.open("Books");
        for (String id : ids) {
            com.fasterxml.jackson.databind.JsonNode b = model().books.get(id);
            if (b == null) {
                continue;
            }
            x.openWith("Book", "refId", id);
            for (com.fasterxml.jackson.databind.JsonNode rec : b.path("Record")) {
                x.open("Record").text("Code", rec.path("Code").asText()).text("Value", rec.path("Value").asText()).close("Record");
            }
            x.close("Book");
        }
        x.close("Books");
    }

    static String placemark(String graphType, List<double[]> coords) {
        StringBuilder c = new StringBuilder();
        for (double[] p : coords) {
            c.append(p[1]).append(',').append(p[0]).append(' ');
        }
        String cs = c.toString().trim();
        switch (graphType) {
            case "Line":
                return "<Placemark><LineString><coordinates>" + cs + "</coordinates></LineString></Placemark>";
            case "Area":
                return "<Placemark><Polygon><outerBoundaryIs><LinearRing><coordinates>" + cs
                        + "</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>";
            default:
                return "<Placemark><Point><coordinates>" + cs + "</coordinates></Point></Placemark>";
        }
    }

    private static double[] center(ZwsModel.Element e) {
        double[] b = e.bounds();
        return new double[]{(b[0] + b[2]) / 2, (b[1] + b[3]) / 2};
    }

    /** A small square in the type's colour, darker for higher modes, as a data URI. */
    static String modeImage(Type t, int mode) {
        try {
            BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            Color c = new Color(t.color, true);
            for (int i = 0; i < mode; i++) {
                c = c.darker();
            }
            g.setColor(c);
            g.fillRect(2, 2, 12, 12);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (Exception e) {
            return "";
        }
    }

    // ---- selection and search ----

    private void selectByXY(Element cmd, Reply r) {
        Layer l = layer(cmd);
        double x = number(cmd, "X", 0), y = number(cmd, "Y", 0);
        double n, east;
        if ("EPSG:4326".equals(text(cmd, "CRS"))) {
            n = ZwsModel.northing(x);
            east = ZwsModel.easting(y);
        } else {
            n = x;
            east = y;
        }
        double tolerance = number(cmd, "Tolerance", -1);
        if (tolerance <= 0) {
            tolerance = Math.max(number(cmd, "Scale", 1), 0.01) * 20;
        }
        Set<String> hidden = new HashSet<>();
        String hiddenModes = text(child(cmd, "Hidden"), "Modes");
        if (hiddenModes != null) {
            for (String pair : hiddenModes.trim().split("\\s+")) {
                hidden.add(pair);
            }
        }
        List<Object[]> hits = new ArrayList<>();
        for (ZwsModel.Element e : l.elements.values()) {
            Type t = l.type(e);
            if (t == null || hidden.contains(e.typeId + "," + e.modeNum)) {
                continue;
            }
            double d = ZwsModel.distance(e, t.graphType, n, east);
            if (d <= tolerance) {
                // points before lines before areas (a tap near a point inside an area picks the point)
                int rank = "Point".equals(t.graphType) ? 0 : "Line".equals(t.graphType) ? 1 : 2;
                hits.add(new Object[]{e, d + rank * 2 * tolerance});
            }
        }
        hits.sort(Comparator.comparingDouble(h -> (Double) h[1]));
        int max = (int) number(cmd, "MaxCount", 0);
        List<ZwsModel.Element> found = new ArrayList<>();
        for (Object[] h : hits) {
            if (max > 0 && found.size() >= max) {
                break;
            }
            found.add((ZwsModel.Element) h[0]);
        }
        elementsReply(l, found, Options.of(cmd), r);
    }

    private void selectByPolygon(Element cmd, Reply r) {
        Layer l = layer(cmd);
        List<Element> rings = children(cmd, "coordinates");
        List<double[]> ring = new ArrayList<>();
        if (!rings.isEmpty()) {
            for (double[] p : parseLatLon(rings.get(0).getTextContent())) {
                ring.add(new double[]{ZwsModel.northing(p[0]), ZwsModel.easting(p[1])});
            }
        }
        List<ZwsModel.Element> found = new ArrayList<>();
        for (ZwsModel.Element e : l.elements.values()) {
            for (double[] c : e.coords) {
                if (ring.size() >= 3 && ZwsModel.inside(ring, ZwsModel.northing(c[0]), ZwsModel.easting(c[1]))) {
                    found.add(e);
                    break;
                }
            }
        }
        elementsReply(l, found, Options.of(cmd), r);
    }

    private void elemsById(Element cmd, Reply r, boolean byCode) {
        Layer l = layer(cmd);
        List<ZwsModel.Element> found = new ArrayList<>();
        if (byCode) {
            String code = text(cmd, "Code");
            String field = l.capabilities.getOrDefault("CodeField", "Code");
            for (ZwsModel.Element e : l.elements.values()) {
                if (code != null && code.equals(e.values.get(field))) {
                    found.add(e);
                }
            }
        } else {
            String ids = text(cmd, "ElemID");
            if (ids != null) {
                for (String id : ids.split("[\\s,;]+")) {
                    ZwsModel.Element e = element(l, id);
                    if (e != null) {
                        found.add(e);
                    }
                }
            }
        }
        elementsReply(l, found, Options.of(cmd), r);
    }

    private void recordsReply(Layer l, List<ZwsModel.Element> found, Reply r) {
        Set<String> books = new LinkedHashSet<>();
        Type first = found.isEmpty() ? null : l.type(found.get(0));
        r.body.open("Records").text("UserName", first != null ? first.userName : l.title)
                .text("QueryName", first != null ? first.queryName : "");
        for (ZwsModel.Element e : found) {
            Type t = l.type(e);
            if (t != null) {
                recordXml(r.body, t.fields, e.values, books);
            }
        }
        booksXml(r.body, books);
        r.body.close("Records");
    }

    private void quickSearch(Element cmd, Reply r) {
        Layer l = layer(cmd);
        String field = text(cmd, "Template");
        String query = text(cmd, "Query");
        String q = query == null ? "" : query.toLowerCase(Locale.ROOT);
        List<ZwsModel.Element> found = new ArrayList<>();
        for (ZwsModel.Element e : l.elements.values()) {
            boolean hit = false;
            for (Map.Entry<String, String> v : e.values.entrySet()) {
                boolean fieldMatches = field == null || field.isEmpty() || field.equals(v.getKey());
                if (fieldMatches && !v.getKey().endsWith("#blob") && v.getValue().toLowerCase(Locale.ROOT).contains(q)) {
                    hit = true;
                }
            }
            if (hit) {
                found.add(e);
            }
        }
        recordsReply(l, found, r);
    }

    private void searchByFields(Element cmd, Reply r) {
        Layer l = layer(cmd);
        boolean quick = yes(cmd, "QuickSearch");
        List<Element> fields = children(child(cmd, "Fields"), "Field");
        List<ZwsModel.Element> found = new ArrayList<>();
        for (ZwsModel.Element e : l.elements.values()) {
            boolean all = !fields.isEmpty();
            for (Element f : fields) {
                String value = e.values.get(text(f, "Name"));
                String wanted = text(f, "Value");
                if (wanted == null || wanted.isEmpty()) {
                    continue;
                }
                boolean ok = value != null && (quick
                        ? value.toLowerCase(Locale.ROOT).startsWith(wanted.toLowerCase(Locale.ROOT))
                        : value.equals(wanted));
                all &= ok;
            }
            if (all) {
                found.add(e);
            }
        }
        recordsReply(l, found, r);
    }

    // ---- edits ----

    /** The element whose key fields have the values of "Name:Value_Name:Value". */
    ZwsModel.Element findByKeys(Layer l, String keys) {
        Map<String, String> wanted = new LinkedHashMap<>();
        for (String part : keys.split("_")) {
            int colon = part.indexOf(':');
            if (colon > 0) {
                wanted.put(part.substring(0, colon), part.substring(colon + 1));
            }
        }
        return findByKeys(l, wanted);
    }

    private ZwsModel.Element findByKeys(Layer l, Map<String, String> wanted) {
        for (ZwsModel.Element e : l.elements.values()) {
            if (hasKeys(e.values, wanted)) {
                return e;
            }
        }
        return null;
    }

    private static boolean hasKeys(Map<String, String> values, Map<String, String> wanted) {
        boolean all = !wanted.isEmpty();
        for (Map.Entry<String, String> k : wanted.entrySet()) {
            String name = k.getKey();
            int sep = name.lastIndexOf("::");
            if (sep >= 0) {
                name = name.substring(sep + 2);
            }
            all &= k.getValue().equals(values.get(name));
        }
        return all;
    }

    private void updateAttributes(Element cmd, Reply r) {
        Layer l = layer(cmd);
        Element el = child(cmd, "Element");
        Map<String, String> keys = new LinkedHashMap<>();
        for (Element k : children(el, "Key")) {
            keys.put(text(k, "Name"), text(k, "Value"));
        }
        // a record of a further query (QueryName) is found by its keys among the elements' records
        String queryName = text(el, "QueryName");
        Map<String, String> target = null;
        List<Map<String, String>> fields = new ArrayList<>();
        for (ZwsModel.Element c : l.elements.values()) {
            ZwsModel.Query q = l.type(c) == null ? null : l.type(c).query(null, queryName);
            for (Map<String, String> row : q == null ? new ArrayList<Map<String, String>>() : c.records.getOrDefault(q.name, new ArrayList<>())) {
                if (hasKeys(row, keys)) {
                    target = row;
                    fields = q.fields;
                }
            }
        }
        ZwsModel.Element e = target == null ? findByKeys(l, keys) : null;
        if (e != null) {
            target = e.values;
            fields = l.type(e) != null ? l.type(e).fields : fields;
        }
        if (target == null) {
            r.retVal = -1;
            return;
        }
        Map<String, String> values = new LinkedHashMap<>();
        for (Element f : children(el, "Field")) {
            String name = text(f, "Name");
            if (isReadOnly(fields, name)) {
                r.retVal = -3;
                return;
            }
            String value = f.getElementsByTagName("Value").getLength() > 0 ? text(f, "Value") : "";
            if (!fitsType(fields, name, value)) {
                r.retVal = -4;
                return;
            }
            values.put(name, value);
        }
        target.putAll(values);
        l.changed();
    }

    /**
     * Adds an empty record of a further query of the element's type: its keys are the element's
     * Sys and, for each other key field, the next free number. The main query keeps one record.
     */
    private void addRecord(Element cmd, Reply r) {
        Layer l = layer(cmd);
        ZwsModel.Element e = element(l, text(cmd, "ElemID"));
        Type t = e == null ? null : l.type(e);
        ZwsModel.Query q = t == null ? null : t.query(text(cmd, "BaseID"), text(cmd, "QueryName"));
        if (q == null) {
            r.retVal = -1;
            return;
        }
        List<Map<String, String>> rows = e.records.computeIfAbsent(q.name, k -> new ArrayList<>());
        Map<String, String> row = new LinkedHashMap<>();
        row.put("Sys", e.id);
        for (Map<String, String> f : q.fields) {
            String name = f.get("Name");
            if ("yes".equalsIgnoreCase(f.get("Key")) && !"Sys".equals(name)) {
                long next = 1;
                for (Map<String, String> other : rows) {
                    next = Math.max(next, Long.parseLong(other.getOrDefault(name, "0")) + 1);
                }
                row.put(name, String.valueOf(next));
            }
        }
        rows.add(row);
        l.changed();
    }

    /** A number field takes only a number (or nothing); the whole update is refused otherwise. */
    private static boolean fitsType(List<Map<String, String>> fields, String name, String value) {
        for (Map<String, String> f : fields) {
            if (f.get("Name").equals(name) && !value.trim().isEmpty()) {
                try {
                    switch (String.valueOf(f.get("Type"))) {
                        case "integer": Long.parseLong(value.trim()); break;
                        case "float": case "money": Double.parseDouble(value.trim()); break;
                        default: break;
                    }
                } catch (NumberFormatException ex) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isReadOnly(List<Map<String, String>> fields, String name) {
        for (Map<String, String> f : fields) {
            if (f.get("Name").equals(name)) {
                return "yes".equalsIgnoreCase(f.get("ReadOnly")) || "yes".equalsIgnoreCase(f.get("Key"));
            }
        }
        return false;
    }

    private void deleteElement(Element cmd, Reply r) {
        Layer l = layer(cmd);
        ZwsModel.Element e = l.elements.remove(text(cmd, "ElemID"));
        if (e == null) {
            r.retVal = -1;
            return;
        }
        for (ZwsModel.Element other : l.elements.values()) {
            other.links.remove(e.id);
        }
        l.changed();
    }

    private void excludeElement(Element cmd, Reply r) {
        Layer l = layer(cmd);
        ZwsModel.Element e = element(l, text(cmd, "ElemID"));
        if (e == null) {
            r.retVal = -1;
            return;
        }
        for (String id : e.links) {
            ZwsModel.Element other = l.elements.get(id);
            if (other != null) {
                other.links.remove(e.id);
            }
        }
        e.links.clear();
        l.changed();
    }

    private void moveElement(Element cmd, Reply r) {
        Layer l = layer(cmd);
        ZwsModel.Element e = element(l, text(cmd, "ElemID"));
        if (e == null) {
            r.retVal = -1;
            return;
        }
        double dn = number(cmd, "X2", 0) - number(cmd, "X1", 0);
        double de = number(cmd, "Y2", 0) - number(cmd, "Y1", 0);
        ZwsModel.Element target = e;
        if (yes(cmd, "Duplicate")) {
            target = new ZwsModel.Element();
            target.id = l.newId();
            target.typeId = e.typeId;
            target.modeNum = e.modeNum;
            for (double[] c : e.coords) {
                target.coords.add(c.clone());
            }
            if (yes(cmd, "CopyData")) {
                target.values.putAll(e.values);
            }
            target.values.put("Sys", target.id);
            l.elements.put(target.id, target);
        }
        for (double[] c : target.coords) {
            c[0] = ZwsModel.latitude(ZwsModel.northing(c[0]) + dn);
            c[1] = ZwsModel.longitude(ZwsModel.easting(c[1]) + de);
        }
        if (!yes(cmd, "KeepConnected")) {
            target.links.clear();
        }
        l.changed();
        r.retVal = Integer.parseInt(target.id);
    }

    /** Creates an element from a create command; returns its id. */
    private String create(Layer l, Element cmd, String name) {
        Type t = l.types.get(text(cmd, "TypeID"));
        if (t == null) {
            throw new IllegalArgumentException("no type");
        }
        ZwsModel.Element e = new ZwsModel.Element();
        e.id = l.newId();
        e.typeId = t.id;
        e.modeNum = (int) number(cmd, "ModeNum", 0);
        if (child(cmd, "X") != null) {
            e.coords.add(point(cmd));
        } else {
            List<Element> lists = children(cmd, "coordinates");
            if (!lists.isEmpty()) {
                e.coords.addAll(parseLatLon(lists.get(0).getTextContent()));
            }
        }
        if (e.coords.isEmpty()) {
            throw new IllegalArgumentException("no geometry");
        }
        if ("Area".equals(t.graphType) && e.coords.size() > 2) {
            double[] first = e.coords.get(0), last = e.coords.get(e.coords.size() - 1);
            if (first[0] != last[0] || first[1] != last[1]) {
                e.coords.add(first.clone());
            }
        }
        e.values.put("Sys", e.id);
        l.elements.put(e.id, e);
        // snapping: a new line joins the elements at its ends; a network line (tag not 0) sent
        // without SnapTo, as in LayerBatchEdit with its ends put on the nodes, joins them too
        Element snap = child(cmd, "SnapTo");
        boolean network = snap == null && "Line".equals(t.graphType) && !"0".equals(t.tag);
        if (network || snap != null && "Yes".equalsIgnoreCase(snap.getAttribute("snapToNode"))) {
            String scale = network ? text(cmd, "Scale") : snap.getAttribute("scale");
            double tol = Math.max(Double.parseDouble(scale == null || scale.isEmpty() ? "1" : scale), 0.01) * 20;
            for (double[] end : new double[][]{e.coords.get(0), e.coords.get(e.coords.size() - 1)}) {
                for (ZwsModel.Element other : l.elements.values()) {
                    Type ot = l.type(other);
                    if (other != e && ot != null && !"Area".equals(ot.graphType) && ZwsModel.distance(other, ot.graphType,
                            ZwsModel.northing(end[0]), ZwsModel.easting(end[1])) <= tol) {
                        e.links.add(other.id);
                        other.links.add(e.id);
                    }
                }
            }
        }
        l.changed();
        return e.id;
    }

    /** The X/Y point of a command: EPSG:4326 latitude/longitude, else EPSG:3857 northing/easting. */
    private static double[] point(Element cmd) {
        double x = number(cmd, "X", 0), y = number(cmd, "Y", 0);
        if ("EPSG:3857".equals(text(cmd, "CRS"))) {
            return new double[]{ZwsModel.latitude(x), ZwsModel.longitude(y)};
        }
        return new double[]{x, y};
    }

    static List<double[]> parseLatLon(String text) {
        List<double[]> list = new ArrayList<>();
        for (String pair : text.trim().split("\\s+")) {
            String[] p = pair.split(",");
            if (p.length >= 2) {
                list.add(new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])});
            }
        }
        return list;
    }

    private void batchEdit(Element cmd, Reply r) {
        for (Element op : children(cmd, null)) {
            String name = ZwsXml.localName(op);
            Layer l = layer(op);
            switch (name) {
                case "LayerInsertSymbol":
                case "LayerAddPolyline":
                    create(l, op, name);
                    break;
                case "LayerMoveNode":
                case "LayerInsertNode":
                case "LayerDeleteNode": {
                    ZwsModel.Element e = element(l, text(op, "ElemID"));
                    if (e == null) {
                        r.retVal = -1;
                        return;
                    }
                    int idx = (int) number(op, "NodeIdx", 0);
                    if ("LayerMoveNode".equals(name) && idx < e.coords.size()) {
                        e.coords.set(idx, point(op));
                    } else if ("LayerInsertNode".equals(name)) {
                        e.coords.add(Math.min(idx + 1, e.coords.size()), point(op));
                    } else if (idx < e.coords.size() && e.coords.size() > 1) {
                        e.coords.remove(idx);
                    }
                    l.changed();
                    break;
                }
                default:
                    r.retVal = -100;
                    return;
            }
        }
    }

    private void updateGeometry(Element cmd, Reply r) {
        Layer l = layer(cmd);
        ZwsModel.Element e = element(l, text(cmd, "ElemID"));
        String wkt = text(child(cmd, "Geometry"), "WKT");
        if (e == null || wkt == null) {
            r.retVal = -1;
            return;
        }
        List<double[]> coords = new ArrayList<>();
        // "TYPE ((lon lat, lon lat))": every number pair in order is one vertex
        String[] numbers = wkt.replaceAll("[A-Za-z()]", " ").trim().split("[\\s,]+");
        for (int i = 0; i + 1 < numbers.length; i += 2) {
            coords.add(new double[]{Double.parseDouble(numbers[i + 1]), Double.parseDouble(numbers[i])});
        }
        if (coords.isEmpty()) {
            r.retVal = -1;
            return;
        }
        e.coords.clear();
        e.coords.addAll(coords);
        l.changed();
    }

    private void changeType(Element cmd, Reply r) {
        Layer l = layer(cmd);
        ZwsModel.Element e = element(l, text(cmd, "ElemID"));
        String typeId = text(cmd, "TypeID");
        if (e == null || (typeId != null && !typeId.isEmpty() && !l.types.containsKey(typeId))) {
            r.retVal = -1;
            return;
        }
        if (typeId != null && !typeId.isEmpty()) {
            e.typeId = typeId;
        }
        e.modeNum = (int) number(cmd, "ModeNum", e.modeNum);
        l.changed();
    }

    // ---- offline work ----

    private void offlineAreas(Element cmd, Reply r, String areaId) {
        Layer l = layer(cmd);
        if (areaId == null) {
            r.body.open("Areas");
        }
        boolean any = false;
        for (com.fasterxml.jackson.databind.JsonNode a : l.offlineAreas) {
            if (areaId != null && !areaId.equals(a.path("AreaId").asText())) {
                continue;
            }
            any = true;
            List<double[]> ring = new ArrayList<>();
            for (com.fasterxml.jackson.databind.JsonNode p : a.path("ring")) {
                ring.add(new double[]{p.get(0).asDouble(), p.get(1).asDouble()});
            }
            r.body.open("Area").text("AreaId", a.path("AreaId").asText()).text("UserName", a.path("UserName").asText())
                    .open("Geometry").open("KML").raw(placemark("Area", ring)).close("KML").close("Geometry")
                    .close("Area");
        }
        if (areaId == null) {
            r.body.close("Areas");
        } else if (!any) {
            r.retVal = -1;
        }
    }

    private void offlineTemplates(Element cmd, Reply r) {
        Layer l = layer(cmd);
        boolean images = child(cmd, "ModeImage") != null;
        r.body.open("Templates");
        if (l.offlineTemplates.isEmpty()) {
            template(r.body, l.title, l.types.values(), images);
        }
        for (com.fasterxml.jackson.databind.JsonNode n : l.offlineTemplates) {
            List<Type> types = new ArrayList<>();
            for (com.fasterxml.jackson.databind.JsonNode id : n.path("types")) {
                types.add(l.types.get(id.asText()));
            }
            template(r.body, n.path("UserName").asText(), types, images);
        }
        r.body.close("Templates");
    }

    private void template(ZwsXml x, String userName, java.util.Collection<Type> types, boolean images) {
        x.open("Template").text("UserName", userName).open("Types");
        for (Type t : types) {
            typeXml(x, t, images);
        }
        x.close("Types").close("Template");
    }

    private void blobList(Element cmd, Reply r) {
        Layer l = layer(cmd);
        ZwsModel.Element e = elementByKeyList(l, cmd);
        if (e == null) {
            r.retVal = -1;
            return;
        }
        for (Map.Entry<String, String> g : e.gallery.entrySet()) {
            r.body.open("BlobItem").text("Name", g.getKey()).text("FullName", g.getValue())
                    .text("URL", ZwsStubServer.blobPath(g.getValue())).close("BlobItem");
        }
        r.retVal = e.gallery.size();
    }

    private ZwsModel.Element elementByKeyList(Layer l, Element cmd) {
        Map<String, String> keys = new LinkedHashMap<>();
        for (Element k : children(child(cmd, "Keys"), "Key")) {
            keys.put(text(k, "Name"), text(k, "Value"));
        }
        return findByKeys(l, keys);
    }

    private void deleteBlob(Element cmd, Reply r) {
        Layer l = layer(cmd);
        ZwsModel.Element e = elementByKeyList(l, cmd);
        String fullName = text(cmd, "FullName");
        if (e == null || fullName == null) {
            r.retVal = -1;
            return;
        }
        String name = null;
        for (Map.Entry<String, String> g : e.gallery.entrySet()) {
            if (g.getValue().equals(fullName)) {
                name = g.getKey();
            }
        }
        if (name == null) {
            r.retVal = -1;
            return;
        }
        e.gallery.remove(name);
        model().blobs.remove(fullName);
        String field = text(cmd, "Field");
        if (field != null) {
            e.values.put(field, String.valueOf(e.gallery.size()));
        }
        l.changed();
    }

    // ---- server maps and tracking ----

    private void zmMap(Element cmd, Reply r) {
        String[] map = model().maps.get(text(cmd, "Id"));
        if (map == null) {
            r.raw = "{}";
        } else {
            r.raw = map[1];
        }
    }

    private void zmMapList(Reply r) {
        r.body.open("Maps");
        for (Map.Entry<String, String[]> m : model().maps.entrySet()) {
            r.body.open("Map").text("Id", m.getKey()).text("Title", m.getValue()[0]).close("Map");
        }
        r.body.close("Maps");
    }

    private void setZmMap(Element cmd, Reply r) {
        String json = text(cmd, "Map");
        com.fasterxml.jackson.databind.JsonNode node;
        try {
            node = new com.fasterxml.jackson.databind.ObjectMapper().readTree(json);
        } catch (Exception e) {
            r.retVal = -1;
            return;
        }
        String id = node.path("id").asText("");
        if (id.isEmpty()) {
            id = "srv-map-" + (model().maps.size() + 1);
        }
        model().maps.put(id, new String[]{node.path("name").asText(id), json});
        r.body.text("Id", id);
    }

    private void tracking(Element cmd, Reply r) {
        Layer l = layer(cmd);
        String device = text(cmd, "DeviceID");
        Type t = l.types.values().iterator().next();
        for (Element loc : children(child(cmd, "Locations"), "Location")) {
            ZwsModel.Element e = null;
            for (ZwsModel.Element existing : l.elements.values()) {
                if (device != null && device.equals(existing.values.get("DeviceID"))) {
                    e = existing;
                }
            }
            if (e == null) {
                e = new ZwsModel.Element();
                e.id = l.newId();
                e.typeId = t.id;
                e.values.put("Sys", e.id);
                e.values.put("DeviceID", device);
                l.elements.put(e.id, e);
            }
            e.coords.clear();
            e.coords.add(new double[]{number(loc, "Lat", 0), number(loc, "Lon", 0)});
            e.values.put("Time", String.valueOf(text(loc, "Time")));
            e.values.put("Speed", String.valueOf(text(loc, "Speed")));
            server.log.add("track " + device + " " + number(loc, "Lat", 0) + "," + number(loc, "Lon", 0));
        }
        l.changed();
    }

    // ---- network analysis over the elements' links ----

    private void network(Element cmd, Reply r, String name) {
        Layer l = layer(cmd);
        List<String> flags = ids(text(cmd, "Flags"));
        Set<String> barriers = new HashSet<>(ids(text(cmd, "Rings")));
        barriers.addAll(ids(text(cmd, "Crosses")));
        boolean ignoreState = yes(cmd, "IgnoreState");
        if (!ignoreState) {
            // a closed element (mode 1) stops the flow
            for (ZwsModel.Element e : l.elements.values()) {
                if (e.modeNum == 1 && !flags.contains(e.id)) {
                    barriers.add(e.id);
                }
            }
        }
        Set<String> result = new LinkedHashSet<>();
        switch (name) {
            case "LayerFindConnected":
                result.addAll(reach(l, flags, barriers));
                break;
            case "LayerFindDisconnected": {
                Set<String> reached = reach(l, flags, barriers);
                for (ZwsModel.Element e : l.elements.values()) {
                    if (!e.links.isEmpty() && !reached.contains(e.id)) {
                        result.add(e.id);
                    }
                }
                break;
            }
            case "LayerFindLoops":
                for (String id : reach(l, flags, barriers)) {
                    if (onCycle(l, id, barriers)) {
                        result.add(id);
                    }
                }
                break;
            default: // LayerFindWay
                for (int i = 1; i < flags.size(); i++) {
                    result.addAll(path(l, flags.get(0), flags.get(i), barriers));
                }
        }
        r.body.text("ElemIDs", String.join(" ", result));
    }

    private static List<String> ids(String text) {
        List<String> list = new ArrayList<>();
        if (text != null) {
            for (String s : text.trim().split("[\\s,;]+")) {
                if (!s.isEmpty()) {
                    list.add(s);
                }
            }
        }
        return list;
    }

    private static Set<String> reach(Layer l, List<String> from, Set<String> barriers) {
        Set<String> seen = new LinkedHashSet<>();
        Deque<String> queue = new ArrayDeque<>();
        for (String f : from) {
            if (l.elements.containsKey(f) && seen.add(f)) {
                queue.add(f);
            }
        }
        while (!queue.isEmpty()) {
            ZwsModel.Element e = l.elements.get(queue.poll());
            for (String next : e.links) {
                if (l.elements.containsKey(next) && !barriers.contains(next) && seen.add(next)) {
                    queue.add(next);
                }
            }
        }
        return seen;
    }

    /** An element lies on a loop when two of its neighbours stay connected without it. */
    private static boolean onCycle(Layer l, String id, Set<String> barriers) {
        List<String> neighbours = new ArrayList<>(l.elements.get(id).links);
        Set<String> blocked = new HashSet<>(barriers);
        blocked.add(id);
        for (int i = 0; i < neighbours.size(); i++) {
            if (!l.elements.containsKey(neighbours.get(i)) || blocked.contains(neighbours.get(i))) {
                continue;
            }
            List<String> start = new ArrayList<>();
            start.add(neighbours.get(i));
            Set<String> reached = reach(l, start, blocked);
            for (int j = i + 1; j < neighbours.size(); j++) {
                if (reached.contains(neighbours.get(j))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<String> path(Layer l, String from, String to, Set<String> barriers) {
        Map<String, String> previous = new HashMap<>();
        Deque<String> queue = new ArrayDeque<>();
        queue.add(from);
        previous.put(from, null);
        while (!queue.isEmpty()) {
            String cur = queue.poll();
            if (cur.equals(to)) {
                List<String> way = new ArrayList<>();
                for (String s = to; s != null; s = previous.get(s)) {
                    way.add(0, s);
                }
                return way;
            }
            ZwsModel.Element e = l.elements.get(cur);
            if (e == null) {
                continue;
            }
            for (String next : e.links) {
                if (!previous.containsKey(next) && (!barriers.contains(next) || next.equals(to))) {
                    previous.put(next, cur);
                    queue.add(next);
                }
            }
        }
        return new ArrayList<>();
    }
}
