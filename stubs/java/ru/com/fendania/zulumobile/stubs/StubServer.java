package ru.com.fendania.zulumobile.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in support: the shared base of the small HTTP servers that stand in for the outside
 * services the app calls (tile, WMS, cadastre, geocoder, address suggestion and version-check
 * servers, one per subpackage). Each runs the JDK's HttpServer on 127.0.0.1, reads its data from
 * stubs/data/&lt;name&gt;/ (found from the working directory upwards, or under the folder named by
 * the system property zm.stubs.data), and records every request so a test can see what was asked.
 */
public abstract class StubServer {

    protected static final ObjectMapper JSON = new ObjectMapper();

    protected final File dataDir;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private ExecutorService executor;

    protected StubServer(String name) {
        this(findDataDir(name));
    }

    protected StubServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** stubs/data/name under the zm.stubs.data folder, else the nearest one above the working directory. */
    public static File findDataDir(String name) {
        String root = System.getProperty("zm.stubs.data");
        if (root != null) {
            return new File(root, name);
        }
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/data/" + name);
            if (f.isDirectory()) {
                return f;
            }
        }
        return new File("stubs/data", name);
    }

    /** Loads the data and starts serving on 127.0.0.1 (port 0 picks a free one); returns the base URL. */
    public synchronized String start(int port) throws IOException {
        if (server == null) {
            load();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            executor = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, getClass().getSimpleName());
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(executor);
            server.createContext("/", this::dispatch);
            server.start();
        }
        return baseUrl();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** http://127.0.0.1:port, without a trailing slash. */
    public synchronized String baseUrl() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Requests received so far, each as "METHOD /path?query". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public int requestCount() {
        return requests.size();
    }

    /** Reads the data files; called once by start. */
    protected abstract void load() throws IOException;

    /** Answers one request; the exchange is closed afterwards. */
    protected abstract void handle(HttpExchange ex) throws IOException;

    private void dispatch(HttpExchange ex) {
        requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
        try {
            handle(ex);
        } catch (Exception e) {
            try {
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignore) {
                // the reply had already begun
            }
        } finally {
            ex.close();
        }
    }

    /** The decoded query parameters in their order; a repeated name keeps its last value. */
    public static Map<String, String> query(HttpExchange ex) {
        Map<String, String> map = new LinkedHashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String part : q.split("&")) {
                if (part.isEmpty()) {
                    continue;
                }
                int eq = part.indexOf('=');
                String k = eq < 0 ? part : part.substring(0, eq);
                String v = eq < 0 ? "" : part.substring(eq + 1);
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    public static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : (body.length == 0 ? -1 : body.length));
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    public static void sendText(HttpExchange ex, int status, String contentType, String text) throws IOException {
        send(ex, status, contentType + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static void sendJson(HttpExchange ex, int status, JsonNode json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", JSON.writeValueAsBytes(json));
    }

    /**
     * Pixel rectangle (x0, y0, x1, y1), x1/y1 exclusive and at least one pixel wide and high, of the
     * extent e (xmin, ymin, xmax, ymax) in a width x height image of box, both in one CRS.
     */
    public static int[] pixels(double[] e, double[] box, int width, int height) {
        int x0 = (int) Math.floor((e[0] - box[0]) / (box[2] - box[0]) * width);
        int x1 = (int) Math.ceil((e[2] - box[0]) / (box[2] - box[0]) * width);
        int y0 = (int) Math.floor((box[3] - e[3]) / (box[3] - box[1]) * height);
        int y1 = (int) Math.ceil((box[3] - e[1]) / (box[3] - box[1]) * height);
        return new int[]{x0, y0, Math.max(x1, x0 + 1), Math.max(y1, y0 + 1)};
    }

    /** Escapes text for XML and HTML element content and attribute values. */
    public static String esc(Object o) {
        String s = String.valueOf(o);
        StringBuilder b = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append("&quot;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }
}
