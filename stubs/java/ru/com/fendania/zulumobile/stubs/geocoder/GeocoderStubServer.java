package ru.com.fendania.zulumobile.stubs.geocoder;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.com.fendania.zulumobile.stubs.StubServer;

/**
 * Stand-in for the Nominatim geocoder (http://nominatim.openstreetmap.org, called by
 * GeodataSearchTask for /search and ReverseGeocodeTask for /reverse). It answers from the
 * gazetteer in stubs/data/geocoder/places.json (each place with Nominatim's address rank: 4
 * country, 8 region, 16 city, 20 suburb, 26 street, 30 building or point of interest).
 * <ul>
 * <li>GET /search?q=&amp;format=json[&amp;limit=]: places whose display name holds every word of q
 * (case-insensitive), most important first: [{place_id, licence, lat, lon, display_name, class,
 * type, importance, boundingbox:[minlat, maxlat, minlon, maxlon]}] (coordinates as strings, as
 * Nominatim sends them);</li>
 * <li>GET /reverse?lat=&amp;lon=&amp;zoom=&amp;format=json: of the places no finer than the zoom allows
 * (zoom 3 country ... 18 building), the finest whose box holds the point, else the nearest street
 * or point of interest within 1 km; {"error": "Unable to geocode"} when there is none.</li>
 * </ul>
 */
public class GeocoderStubServer extends StubServer {

    static final String LICENCE = "Data from the test gazetteer";
    private final List<JsonNode> places = new ArrayList<>();

    public GeocoderStubServer() {
        super("geocoder");
    }

    public GeocoderStubServer(File dataDir) {
        super(dataDir);
    }

    @Override
    protected void load() throws IOException {
        JSON.readTree(new File(dataDir, "places.json")).forEach(places::add);
    }

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        String path = ex.getRequestURI().getPath();
        String format = q.getOrDefault("format", "");
        if (!path.equals("/search") && !path.equals("/reverse")) {
            sendText(ex, 404, "text/plain", "Unknown endpoint " + path);
        } else if (!format.equals("json") && !format.equals("jsonv2")) {
            sendText(ex, 400, "text/plain", "Only format=json is served");
        } else if (path.equals("/search")) {
            search(ex, q);
        } else {
            reverse(ex, q);
        }
    }

    private void search(HttpExchange ex, Map<String, String> q) throws IOException {
        String[] words = q.getOrDefault("q", "").toLowerCase(Locale.ROOT).split("[\\s,]+");
        int limit = Integer.parseInt(q.getOrDefault("limit", "10"));
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode p : places) {
            String name = p.path("display_name").asText().toLowerCase(Locale.ROOT);
            boolean all = false;
            for (String w : words) {
                all = !w.isEmpty() && name.contains(w);
                if (!all) {
                    break;
                }
            }
            if (all) {
                found.add(p);
            }
        }
        found.sort(Comparator.comparingDouble(p -> -p.path("importance").asDouble()));
        ArrayNode out = JSON.createArrayNode();
        for (int i = 0; i < found.size() && i < limit; i++) {
            out.add(place(found.get(i)));
        }
        sendJson(ex, 200, out);
    }

    private void reverse(HttpExchange ex, Map<String, String> q) throws IOException {
        double lat, lon;
        int zoom;
        try {
            lat = Double.parseDouble(q.get("lat"));
            lon = Double.parseDouble(q.get("lon"));
            zoom = Integer.parseInt(q.getOrDefault("zoom", "18"));
        } catch (RuntimeException e) {
            sendText(ex, 400, "text/plain", "lat and lon are needed");
            return;
        }
        // the finest address rank each zoom may answer with, as Nominatim maps them
        int maxRank = zoom <= 3 ? 4 : zoom <= 5 ? 8 : zoom <= 8 ? 12 : zoom <= 10 ? 16 : zoom <= 14 ? 20 : zoom <= 16 ? 26 : 30;
        JsonNode best = null, nearest = null;
        double nearestDist = Double.MAX_VALUE;
        for (JsonNode p : places) {
            int rank = p.path("rank").asInt();
            if (rank > maxRank) {
                continue;
            }
            JsonNode b = p.path("boundingbox");
            if (lat >= b.path(0).asDouble() && lat <= b.path(1).asDouble() && lon >= b.path(2).asDouble() && lon <= b.path(3).asDouble()
                    && (best == null || rank > best.path("rank").asInt())) {
                best = p;
            }
            double d = distance(lat, lon, p.path("lat").asDouble(), p.path("lon").asDouble());
            if (rank >= 26 && d <= 1000 && d < nearestDist) {
                nearestDist = d;
                nearest = p;
            }
        }
        JsonNode p = best != null ? best : nearest;
        if (p == null) {
            ObjectNode err = JSON.createObjectNode();
            err.put("error", "Unable to geocode");
            sendJson(ex, 200, err);
        } else {
            sendJson(ex, 200, place(p));
        }
    }

    /** A place in Nominatim's json form. */
    private static ObjectNode place(JsonNode p) {
        ObjectNode o = JSON.createObjectNode();
        o.put("place_id", p.path("place_id").asLong());
        o.put("licence", LICENCE);
        o.put("lat", p.path("lat").asText());
        o.put("lon", p.path("lon").asText());
        o.put("display_name", p.path("display_name").asText());
        o.put("class", p.path("class").asText());
        o.put("type", p.path("type").asText());
        o.put("importance", p.path("importance").asDouble());
        ArrayNode box = o.putArray("boundingbox");
        p.path("boundingbox").forEach(v -> box.add(v.asText()));
        return o;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(a));
    }
}
