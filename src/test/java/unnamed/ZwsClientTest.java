package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
 * The map-server client against the ZWS stand-in: layer list with namespaces, the version header
 * check, 402, Basic and NTLM logins, an element query and a network analysis.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDroidApp.class)
public class ZwsClientTest {

    private ZwsStubServer server;

    /** Records what tasks report instead of running their UI callbacks. */
    static class Recorder implements ApiContext {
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
        request.run();
        return request;
    }

    @Test
    public void layerListWithNamespaces() {
        LayerListRequest request = layerList("", "");
        assertEquals(200, request.statusCode);
        assertTrue(request.isSuccess());
        assertEquals("city:water", request.layers.get(0).getName());
        assertEquals("Water network", request.layers.get(0).getTitle());
        assertEquals(2, request.namespaces.size());
    }

    @Test
    public void tooOldServerAndMissingHeader() {
        server.setServerHeader("ZuluServer/10.0.0.9000");
        assertEquals(1313, layerList("", "").statusCode);
        server.setServerHeader(null);
        assertEquals(1414, layerList("", "").statusCode);
    }

    @Test
    public void demoEnded() {
        server.demoExpired = true;
        LayerListRequest request = layerList("", "");
        assertFalse(request.isSuccess());
    }

    @Test
    public void basicLogin() {
        server.setAuthScheme("basic");
        assertEquals(401, layerList("demo", "wrong").statusCode);
        assertEquals(200, layerList("demo", "demo").statusCode);
    }

    @Test
    public void ntlmLogin() {
        server.setAuthScheme("ntlm");
        assertEquals(401, layerList("ZULU\\demo", "wrong").statusCode);
        assertEquals(200, layerList("ZULU\\demo", "demo").statusCode);
    }

    @Test
    public void elementByIdWithRecordsAndGeometry() {
        Recorder r = new Recorder();
        final LayerQuery[][] found = new LayerQuery[1][];
        ElementQueryTask task = new ElementQueryTask(r, (ok, elements, flags) -> found[0] = elements,
                new ServerConnection(server.url(), "", "", "city:water"), "2", 1 | 2 | 4, null);
        task.run();
        assertEquals(Boolean.TRUE, r.results.get(0));
        task.doCallback(true);
        assertNotNull(found[0][0]);
        assertEquals("2", found[0][0].getId());
        assertEquals("1", found[0][0].getTypeId());
    }

    @Test
    public void findWayBetweenFlags() {
        Recorder r = new Recorder();
        final String[] ids = new String[1];
        ZwsLayer layer = new ZwsLayer(server.url(), titled("city:water"), new ArrayList<TitledItem>(), "", "",
                true, false, TitleSource.USERNAME, 0, new ThemeSet());
        NetAnalyzeBatchTask task = new NetAnalyzeBatchTask(r, (ok, message) -> ids[0] = message, layer,
                "1 3", "", "", true);
        task.run();
        assertTrue(task.isSuccess());
        assertEquals("1 4 2 5 3", task.foundIds);
    }

    @Test
    public void replyParserKeepsAttributesAndRepeats() {
        JsonObject root = ResponseParser.parse("<zwsResponse><RetVal>0</RetVal><X><Bounds>"
                + "<BoundingBox CRS=\"EPSG:4326\" minx=\"1\"/></Bounds><Layer><Name>a</Name></Layer>"
                + "<Layer><Name>b</Name></Layer></X></zwsResponse>");
        JsonObject x = JsonStrings.getObject(JsonStrings.getObject(root, "zwsResponse"), "X");
        assertEquals("EPSG:4326", JsonStrings.getString(JsonStrings.getObject(JsonStrings.getObject(x, "Bounds"),
                "BoundingBox"), "CRS"));
        assertEquals(2, JsonStrings.getArray(x, "Layer").length());
    }

    private static TitledItem titled(String name) {
        TitledItem item = new TitledItem();
        item.setName(name);
        item.setTitle(name);
        return item;
    }
}
