package ru.com.fendania.zulumobile.stubs.suggest;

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

import ru.com.fendania.zulumobile.stubs.StubServer;

/**
 * Stand-in for the address suggestion service (https://suggestions.dadata.ru, called by
 * AddressSuggester). POST /suggestions/api/4_1/rs/suggest/address with the JSON {query, count}
 * answers {suggestions:[{value, unrestricted_value, data{...}}]} from the addresses held in
 * stubs/data/suggest/addresses.json: those where every word of the query starts a word of the full
 * address, addresses that begin with the query first, at most count (default 10, at most 20).
 * value and unrestricted_value are put together from the data parts (the value leaves out the
 * postal code and a region that is the city itself). A request needs an Authorization header
 * (any value: no key is checked); without one it answers 401.
 */
public class SuggestStubServer extends StubServer {

    public static final String PATH = "/suggestions/api/4_1/rs/suggest/address";
    private final List<ObjectNode> addresses = new ArrayList<>();

    public SuggestStubServer() {
        super("suggest");
    }

    public SuggestStubServer(File dataDir) {
        super(dataDir);
    }

    /** The URL to give the client in place of https://suggestions.dadata.ru/...address. */
    public String suggestUrl() {
        return baseUrl() + PATH;
    }

    @Override
    protected void load() throws IOException {
        for (JsonNode data : JSON.readTree(new File(dataDir, "addresses.json"))) {
            String house = join(" ", data.path("house_type").asText(""), data.path("house").asText(""));
            String region = data.path("region_with_type").asText("");
            String city = data.path("city_with_type").asText("");
            String rest = join(", ", data.path("area_with_type").asText(""), city,
                    data.path("settlement_with_type").asText(""), data.path("street_with_type").asText(""), house);
            ObjectNode s = JSON.createObjectNode();
            s.put("value", region.equals(city) ? rest : join(", ", region, rest));
            s.put("unrestricted_value", join(", ", data.path("postal_code").asText(""), region.equals(city) ? rest : join(", ", region, rest)));
            s.set("data", data);
            addresses.add(s);
        }
    }

    static String join(String sep, String... parts) {
        StringBuilder b = new StringBuilder();
        for (String p : parts) {
            if (!p.isEmpty()) {
                b.append(b.length() > 0 ? sep : "").append(p);
            }
        }
        return b.toString();
    }

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals(PATH)) {
            sendText(ex, 404, "text/plain", "Unknown endpoint");
            return;
        }
        if (!ex.getRequestMethod().equals("POST")) {
            sendText(ex, 405, "text/plain", "POST only");
            return;
        }
        if (ex.getRequestHeaders().getFirst("Authorization") == null) {
            ObjectNode err = JSON.createObjectNode();
            err.put("family", "CLIENT_ERROR");
            err.put("reason", "Unauthorized");
            sendJson(ex, 401, err);
            return;
        }
        JsonNode req;
        try {
            req = JSON.readTree(ex.getRequestBody());
        } catch (IOException e) {
            sendText(ex, 400, "text/plain", "Bad JSON");
            return;
        }
        String query = req.path("query").asText("").trim().toLowerCase(Locale.ROOT);
        int count = Math.max(1, Math.min(20, req.path("count").asInt(10)));
        List<ObjectNode> found = new ArrayList<>();
        String[] words = query.split("[^\\p{L}\\p{N}]+");
        for (ObjectNode s : addresses) {
            String full = " " + s.path("unrestricted_value").asText().toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ");
            boolean all = !query.isEmpty();
            for (String w : words) {
                all &= w.isEmpty() || full.contains(" " + w);
            }
            if (all) {
                found.add(s);
            }
        }
        found.sort(Comparator.comparing((ObjectNode s) -> !s.path("value").asText().toLowerCase(Locale.ROOT).startsWith(query))
                .thenComparing(s -> s.path("value").asText()));
        ObjectNode reply = JSON.createObjectNode();
        ArrayNode list = reply.putArray("suggestions");
        found.stream().limit(count).forEach(list::add);
        sendJson(ex, 200, reply);
    }
}
