package ru.com.fendania.zulumobile.stubs.zws;

import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import ru.com.fendania.zulumobile.stubs.StubServer;
import ru.com.fendania.zulumobile.utils.net.NtlmEngine;

/**
 * Stand-in for the map server (its ZWS service), which cannot be had here. It serves the
 * layers of stubs/data/zws/zws.json on 127.0.0.1: POSTed ZWS commands at /zws (see ZwsCommands),
 * attachment uploads at /zws/SetElemBlob|AddElemBlob/&lt;layer&gt;/&lt;keys&gt;/&lt;field&gt;, attachment
 * downloads at /zws/blob/&lt;key&gt;, and drawn tiles of a layer through WMS GetMap at /ws (see
 * ZwsTiles). Every reply carries the X-Server version header. The data's auth scheme ("none",
 * "basic" or "ntlm", with its users) decides whether credentials are asked for. A test starts it
 * with start(0) and points a ZWS layer or server setting at url() (http://127.0.0.1:port/zws).
 */
public class ZwsStubServer extends StubServer {

    public ZwsModel model;
    /** When set, every command is answered with 402 (the demo period of the server has ended). */
    public volatile boolean demoExpired;
    private final byte[] ntlmChallenge = new byte[8];
    private final ZwsCommands commands = new ZwsCommands(this);
    /** The TrackingSetPosition and LayerOfflineAction messages received, in order. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());
    /** The bodies of the commands POSTed to /zws, in order. */
    public final List<String> commandLog = Collections.synchronizedList(new ArrayList<>());

    public ZwsStubServer() {
        super("zws");
    }

    public ZwsStubServer(File dataDir) {
        super(dataDir);
    }

    @Override
    protected void load() throws IOException {
        model = ZwsModel.read(JSON.readTree(new File(dataDir, "zws.json")));
        new SecureRandom().nextBytes(ntlmChallenge);
    }

    /** The service address the app is given: the base URL with /zws. */
    public String url() {
        return baseUrl() + "/zws";
    }

    /** Changes the version the server reports (for the too-old and no-header cases). */
    public void setServerHeader(String header) {
        model.serverHeader = header;
    }

    /** "none", "basic" or "ntlm". */
    public void setAuthScheme(String scheme) {
        model.authScheme = scheme;
    }

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        if (model.serverHeader != null && !model.serverHeader.isEmpty()) {
            ex.getResponseHeaders().set("X-Server", model.serverHeader);
        }
        if (!authorized(ex)) {
            return;
        }
        String path = ex.getRequestURI().getRawPath();
        if (path.equals("/ws") || path.startsWith("/ws/")) {
            ZwsTiles.handle(this, ex);
            return;
        }
        if (path.startsWith("/zws/blob/")) {
            sendBlob(ex, decode(path.substring("/zws/blob/".length())));
            return;
        }
        if (path.startsWith("/zws/SetElemBlob/") || path.startsWith("/zws/AddElemBlob/")) {
            if (demoExpired) {
                sendText(ex, 402, "text/plain", "Demo period ended");
                return;
            }
            receiveBlob(ex, path.startsWith("/zws/AddElemBlob/"), path);
            return;
        }
        if (path.equals("/zws") || path.equals("/zws/")) {
            if (!"POST".equals(ex.getRequestMethod())) {
                sendText(ex, 405, "text/plain", "POST a zulu-server command");
                return;
            }
            if (demoExpired) {
                sendText(ex, 402, "text/plain", "Demo period ended");
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            commandLog.add(new String(body, StandardCharsets.UTF_8));
            Element command;
            try {
                DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
                f.setNamespaceAware(true);
                Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
                List<Element> commandList = ZwsXml.children(ZwsXml.child(doc.getDocumentElement(), "Command"), null);
                command = commandList.isEmpty() ? null : commandList.get(0);
            } catch (Exception e) {
                sendText(ex, 400, "text/plain", "Bad request XML: " + e.getMessage());
                return;
            }
            if (command == null) {
                sendText(ex, 400, "text/plain", "No command");
                return;
            }
            ZwsCommands.Reply reply = commands.run(command);
            if (reply.raw != null) {
                send(ex, 200, "application/json; charset=utf-8", reply.raw.getBytes(StandardCharsets.UTF_8));
            } else {
                sendText(ex, 200, "application/xml", reply.toXml(ZwsXml.localName(command)));
            }
            return;
        }
        sendText(ex, 404, "text/plain", "Not found");
    }

    // ---- authentication ----

    private boolean authorized(HttpExchange ex) throws IOException {
        String scheme = model.authScheme == null ? "none" : model.authScheme.toLowerCase(Locale.ROOT);
        if ("none".equals(scheme)) {
            return true;
        }
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if ("basic".equals(scheme)) {
            if (header != null && header.startsWith("Basic ")) {
                String decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
                int colon = decoded.indexOf(':');
                if (colon >= 0 && findUser(decoded.substring(0, colon), decoded.substring(colon + 1), null)) {
                    return true;
                }
            }
            // The realm is the one the app's NtlmAuthenticator answers with Basic credentials.
            ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"ZuluServer\"");
            sendText(ex, 401, "text/plain", "Authorization required");
            return false;
        }
        // NTLM: type 1 gets the challenge, type 3 is checked against it.
        if (header != null && header.startsWith("NTLM ")) {
            byte[] msg = Base64.getDecoder().decode(header.substring(5).trim());
            int type = msg.length >= 12 ? (msg[8] & 0xff) : 0;
            if (type == 1) {
                ex.getResponseHeaders().add("WWW-Authenticate", "NTLM " + Base64.getEncoder().encodeToString(type2()));
                sendText(ex, 401, "text/plain", "NTLM challenge");
                return false;
            }
            if (type == 3 && checkType3(msg)) {
                return true;
            }
        }
        ex.getResponseHeaders().add("WWW-Authenticate", "NTLM");
        sendText(ex, 401, "text/plain", "Authorization required");
        return false;
    }

    private boolean findUser(String user, String password, String domain) {
        for (String[] u : model.users) {
            if (u[0].equalsIgnoreCase(user) && u[1].equals(password)
                    && (domain == null || domain.isEmpty() || u[2].equalsIgnoreCase(domain))) {
                return true;
            }
        }
        return false;
    }

    private byte[] type2() {
        byte[] m = new byte[48];
        System.arraycopy("NTLMSSP\0".getBytes(StandardCharsets.US_ASCII), 0, m, 0, 8);
        m[8] = 2;
        // empty target name at offset 48, flags: unicode, NTLM, always sign, extended security
        writeInt(m, 16, 48);
        writeInt(m, 20, 0x00000001 | 0x00000200 | 0x00008000 | 0x00080000);
        // This stub sends the same 8-byte challenge, drawn once in load(), in every type 2
        // message, whereas an NTLM server draws a fresh challenge for each handshake.
        System.arraycopy(ntlmChallenge, 0, m, 24, 8);
        writeInt(m, 44, 48);
        return m;
    }

    /** Recomputes the NTLMv2 proof of a known user from the blob the client sent. */
    private boolean checkType3(byte[] m) {
        try {
            byte[] nt = buffer(m, 20);
            String domain = new String(buffer(m, 28), StandardCharsets.UTF_16LE);
            String user = new String(buffer(m, 36), StandardCharsets.UTF_16LE);
            if (nt.length <= 16) {
                return false;
            }
            byte[] proof = new byte[16];
            System.arraycopy(nt, 0, proof, 0, 16);
            byte[] blob = new byte[nt.length - 16];
            System.arraycopy(nt, 16, blob, 0, blob.length);
            for (String[] u : model.users) {
                if (!u[0].equalsIgnoreCase(user)) {
                    continue;
                }
                byte[] hash = NtlmEngine.ntlmv2Hash(user, u[1], domain);
                byte[] data = new byte[8 + blob.length];
                System.arraycopy(ntlmChallenge, 0, data, 0, 8);
                System.arraycopy(blob, 0, data, 8, blob.length);
                if (java.util.Arrays.equals(proof, NtlmEngine.hmacMd5(hash, data))) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private static byte[] buffer(byte[] m, int pos) {
        int len = (m[pos] & 0xff) | (m[pos + 1] & 0xff) << 8;
        int off = (m[pos + 4] & 0xff) | (m[pos + 5] & 0xff) << 8 | (m[pos + 6] & 0xff) << 16 | (m[pos + 7] & 0xff) << 24;
        byte[] r = new byte[len];
        System.arraycopy(m, off, r, 0, len);
        return r;
    }

    private static void writeInt(byte[] b, int pos, int v) {
        b[pos] = (byte) v;
        b[pos + 1] = (byte) (v >>> 8);
        b[pos + 2] = (byte) (v >>> 16);
        b[pos + 3] = (byte) (v >>> 24);
    }

    // ---- attachments ----

    private void receiveBlob(HttpExchange ex, boolean add, String path) throws IOException {
        String[] parts = path.split("/");
        // "", "zws", "SetElemBlob", layer, keys, field
        if (parts.length < 6) {
            sendReply(ex, -1);
            return;
        }
        String layerName = decode(parts[3]);
        String keys = decode(parts[4]);
        String field = decode(parts[5]);
        Map<String, String> q = query(ex);
        byte[] data = ex.getRequestBody().readAllBytes();
        ZwsModel.Layer layer = model.layers.get(layerName);
        ZwsModel.Element element = layer == null ? null : commands.findByKeys(layer, keys);
        if (element == null) {
            sendReply(ex, -1);
            return;
        }
        synchronized (model) {
            String fileName = q.getOrDefault("FileName", field + ".jpg");
            String key = layer.name + "/" + element.id + "/" + field + "/" + fileName;
            if (add) {
                model.blobs.put(key, data);
                element.gallery.put(fileName, key);
                element.values.put(field, String.valueOf(element.gallery.size()));
            } else if (data.length == 0) {
                String old = element.values.remove(field + "#blob");
                if (old != null) {
                    model.blobs.remove(old);
                }
                element.values.put(field, "");
            } else {
                model.blobs.put(key, data);
                element.values.put(field + "#blob", key);
                element.values.put(field, fileName);
            }
            layer.changed();
        }
        sendReply(ex, 0);
    }

    private void sendBlob(HttpExchange ex, String key) throws IOException {
        byte[] data;
        synchronized (model) {
            data = model.blobs.get(key);
        }
        if (data == null) {
            sendText(ex, 404, "text/plain", "No such attachment");
            return;
        }
        String type = Files.probeContentType(new File(key).toPath());
        send(ex, 200, type != null ? type : "application/octet-stream", data);
    }

    private void sendReply(HttpExchange ex, int retVal) throws IOException {
        sendText(ex, 200, "application/xml",
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><zwsResponse><RetVal>" + retVal + "</RetVal></zwsResponse>");
    }

    /** The URL path of a stored attachment, as the server gives it to the client. */
    public static String blobPath(String key) {
        StringBuilder sb = new StringBuilder("/zws/blob");
        for (String part : key.split("/")) {
            sb.append('/').append(java.net.URLEncoder.encode(part, StandardCharsets.UTF_8).replace("+", "%20"));
        }
        return sb.toString();
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
