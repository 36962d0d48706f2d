package ru.com.fendania.zulumobile.stubs.version;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import ru.com.fendania.zulumobile.stubs.StubServer;

/**
 * Stand-in for the vendor's update service (https://www.vendor.example/appversion.php, called by
 * VersionCheckTask) and the APK download it points at. It holds the releases of
 * stubs/data/version/releases.json and their package files beside it.
 * <ul>
 * <li>GET /appversion.php?version=N: the newest release (highest VERSION_CODE) made for protocol
 * version N or lower, as {"VERSION_CODE", "VERSION_NAME", "SERVER_VERSION", "URL"}, URL being
 * base/download/&lt;file&gt; on this server; 400 without a numeric version, 404 when no release fits;</li>
 * <li>GET /download/&lt;file&gt;: the package file (application/vnd.android.package-archive).</li>
 * </ul>
 */
public class VersionStubServer extends StubServer {

    private JsonNode releases;

    public VersionStubServer() {
        super("version");
    }

    public VersionStubServer(File dataDir) {
        super(dataDir);
    }

    /** The URL to give the client in place of https://www.vendor.example/appversion.php. */
    public String checkUrl() {
        return baseUrl() + "/appversion.php";
    }

    @Override
    protected void load() throws IOException {
        releases = JSON.readTree(new File(dataDir, "releases.json"));
    }

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/download/")) {
            String name = path.substring("/download/".length());
            File f = new File(dataDir, name);
            for (JsonNode r : releases) {
                if (r.path("apk").asText().equals(name) && f.isFile()) {
                    send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(f.toPath()));
                    return;
                }
            }
            sendText(ex, 404, "text/plain", "No such file");
            return;
        }
        if (!path.equals("/appversion.php")) {
            sendText(ex, 404, "text/plain", "Unknown endpoint");
            return;
        }
        int protocol;
        try {
            protocol = Integer.parseInt(query(ex).get("version"));
        } catch (NumberFormatException e) {
            sendText(ex, 400, "text/plain", "version is needed");
            return;
        }
        JsonNode best = null;
        for (JsonNode r : releases) {
            if (r.path("protocol").asInt() <= protocol
                    && (best == null || r.path("VERSION_CODE").asLong() > best.path("VERSION_CODE").asLong())) {
                best = r;
            }
        }
        if (best == null) {
            sendText(ex, 404, "text/plain", "No release for version " + protocol);
            return;
        }
        ObjectNode reply = JSON.createObjectNode();
        reply.put("VERSION_CODE", best.path("VERSION_CODE").asLong());
        reply.put("VERSION_NAME", best.path("VERSION_NAME").asText());
        reply.put("SERVER_VERSION", best.path("SERVER_VERSION").asText());
        reply.put("URL", baseUrl() + "/download/" + best.path("apk").asText());
        sendJson(ex, 200, reply);
    }
}
