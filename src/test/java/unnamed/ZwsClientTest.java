/*
 * Runs LayerListRequest synchronously against a ZwsStubServer that is started fresh for each test,
 * then reads the statusCode the request ends with. A separate test feeds an XML reply to
 * ResponseParser. The server's header and auth scheme are changed between calls, so each assertion
 * sees the settings made just before it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.stubs.zws.ZwsStubServer;
import ru.com.fendania.zulumobile.utils.BaseDroidApp;

/**
 * Rules of the map-server client against the ZWS stand-in: the version header check, NTLM login
 * and the reply parser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDroidApp.class)
public class ZwsClientTest {

    private ZwsStubServer server;

    /** Records what tasks report instead of running their UI callbacks. */
    static class Recorder implements ApiContext {
        /**
         * One entry per onTaskFinished call, in the order of the calls.
         */
        final List<Boolean> results = new ArrayList<>();

        @Override
        public void onTaskFinished(BackgroundTask task, boolean success) {
            results.add(success);
        }

        @Override
        public Logger2 getLCTX() {
            return LoggerFactory.getInstance().getLogger("test");
        }
    }

    @Before
    public void setUp() throws Exception {
        // Committed synchronously before the server starts, so every request in the test already
        // sees the setting.
        SettingsStore.getPreferences().edit().putBoolean("assume_wifi", true).commit();
        server = new ZwsStubServer();
        server.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LayerListRequest layerList(String user, String password) {
        Recorder r = new Recorder();
        LayerListRequest request = new LayerListRequest(r, null, new ServerConnection(server.url(), user, password));
        // run is called directly on the test thread, so statusCode is already set when it returns.
        request.run();
        return request;
    }

    @Test
    public void missingVersionHeaderAndAuthErrorsBeforeTheVersionCheck() {
        server.setServerHeader(null);
        // With no Server header at all, the request ends with 1414 rather than an HTTP status.
        assertEquals(1414, layerList("", "").statusCode);
        // an old server that asks for a login reports the login, not its age
        server.setServerHeader("ZuluServer/10.0.0.9000");
        server.setAuthScheme("basic");
        assertEquals(401, layerList("demo", "wrong").statusCode);
    }

    @Test
    public void ntlmLogin() {
        server.setAuthScheme("ntlm");
        // The user name carries a domain before the backslash; only the right password turns the
        // 401 into a 200.
        assertEquals(401, layerList("ZULU\\demo", "wrong").statusCode);
        assertEquals(200, layerList("ZULU\\demo", "demo").statusCode);
    }

    @Test
    public void replyParserKeepsAttributesAndRepeats() {
        // Attributes such as CRS become keys of the element's object, and repeated Layer elements
        // become one array.
        JsonObject root = ResponseParser.parse("<zwsResponse><RetVal>0</RetVal><X><Bounds>"
                + "<BoundingBox CRS=\"EPSG:4326\" minx=\"1\"/></Bounds><Layer><Name>a</Name></Layer>"
                + "<Layer><Name>b</Name></Layer></X></zwsResponse>");
        JsonObject x = JsonStrings.getObject(JsonStrings.getObject(root, "zwsResponse"), "X");
        assertEquals("EPSG:4326", JsonStrings.getString(JsonStrings.getObject(JsonStrings.getObject(x, "Bounds"),
                "BoundingBox"), "CRS"));
        assertEquals(2, JsonStrings.getArray(x, "Layer").length());
        // a single element is read as an array of one
        assertEquals(1, JsonStrings.getArray(JsonStrings.getObject(x, "Bounds"), "BoundingBox").length());
    }
}
