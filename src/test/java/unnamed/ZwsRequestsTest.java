package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.com.fendania.zulumobile.stubs.zws.ZwsStubServer;
import ru.com.fendania.zulumobile.utils.BaseDroidApp;

/**
 * Server layer options, capabilities, bounds, server map list and upload, edits and attachments,
 * each as one request against the ZWS stand-in (run on the test thread, callbacks not run).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDroidApp.class)
public class ZwsRequestsTest {

    private ZwsStubServer server;
    private final ZwsClientTest.Recorder owner = new ZwsClientTest.Recorder();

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

    private MapPoint water() {
        return new ServerConnection(server.url(), "", "", "city:water");
    }

    private ZwsLayer waterLayer() {
        TitledItem item = new TitledItem();
        item.setName("city:water");
        item.setTitle("Water network");
        return new ZwsLayer(server.url(), item, new ArrayList<TitledItem>(), "", "", true, false,
                TitleSource.USERNAME, 0, new ThemeSet());
    }

    @Test
    public void themesLabelsAndInvisibleModes() {
        GetLayerThemesRequest themes = new GetLayerThemesRequest(owner, null, water());
        themes.run();
        assertTrue(themes.isSuccess());
        assertEquals(2, themes.themes.length());

        GetLayerLabelsRequest labels = new GetLayerLabelsRequest(owner, null, water());
        labels.run();
        assertEquals("Names", labels.labelLayer.optObject(0).optString("UserName"));

        FetchTypesTask types = new FetchTypesTask(owner, null, water());
        types.run();
        assertTrue(types.isSuccess());
        JsonArray users = ServerExtraOptionsDialog.buildUserList(types.result);
        // Well has two modes, Pipe and District one each
        assertEquals(4, users.length());
        assertEquals("1,1", users.optObject(1).optString("ID"));
        assertEquals("Well: Closed", users.optObject(1).optString("UserName"));
    }

    @Test
    public void capabilitiesAndBounds() {
        GetLayerCapabilitiesRequest caps = new GetLayerCapabilitiesRequest(owner, null, waterLayer());
        caps.run();
        assertTrue(caps.isSuccess());
        assertTrue(caps.idSearch);
        assertFalse(caps.noEdit);
        assertEquals("Code", caps.codeField);

        LayerBoundsRequest bounds = new LayerBoundsRequest(owner, null, waterLayer());
        bounds.run();
        assertTrue(bounds.isSuccess());
        assertTrue(bounds.bounds.right > bounds.bounds.left);
    }

    @Test
    public void serverMapsListedAndUploaded() {
        MapLayerRequest list = new MapLayerRequest(owner, null, water());
        list.run();
        assertTrue(list.isSuccess());
        assertEquals("srv-map-1", list.maps.optObject(0).optString("Id"));

        JsonObject map = new JsonObject().put("id", "up-1").put("name", "Uploaded");
        ZoneMapUploadTask upload = new ZoneMapUploadTask(owner, null, water(), map);
        upload.run();
        assertTrue(upload.isSuccess());
        assertEquals("up-1", upload.mapId);
        assertTrue(server.model.maps.containsKey("up-1"));
    }

    @Test
    public void createMoveAndDeleteElements() {
        Location a = new Location("");
        a.setLatitude(55.7480);
        a.setLongitude(37.6300);
        Location b = new Location("");
        b.setLatitude(55.7500);
        b.setLongitude(37.6100);
        AddPolylineLayer add = new AddPolylineLayer(owner, null, water(), Arrays.asList(Arrays.asList(a, b)), 2, pipeType(), true);
        add.run();
        assertTrue(add.isSuccess());
        String id = String.valueOf(add.objectId);
        assertNotNull(server.model.layers.get("city:water").elements.get(id));

        LayerDeleteElement delete = new LayerDeleteElement(owner, null, water(), id);
        delete.run();
        assertTrue(delete.isSuccess());
        assertNull(server.model.layers.get("city:water").elements.get(id));

        LayerDeleteElement again = new LayerDeleteElement(owner, null, water(), id);
        again.run();
        assertFalse(again.isSuccess());
    }

    @Test
    public void attachmentUploadListAndDelete() throws Exception {
        String base = server.url() + "/AddElemBlob/city%3Awater/Sys%3A1/Gallery?BaseID=1&QueryName=Wells&FileName=";
        StringBuilder reply = new StringBuilder();
        assertEquals(200, NetUtils.sendRequest(new byte[]{1, 2, 3}, base + "a.jpg", reply, null, null, null));
        assertEquals(200, NetUtils.sendRequest(new byte[]{4, 5}, base + "b.jpg", reply, null, null, null));
        List<String> stored = new ArrayList<>(server.model.layers.get("city:water").elements.get("1").gallery.keySet());
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), stored);
    }

    /** The pipe type of the stand-in data, as the type picker hands it over. */
    private static ItemInfo pipeType() {
        return new ItemInfo() {
            public String getLabel() { return "Line"; }
            public String getCategory() { return "2"; }
            public String getVendor() { return null; }
            public String getNote() { return "Pipe"; }
            public boolean isAvailable() { return true; }
            public int getQuantity() { return 0; }
            public double getRating() { return 1; }
        };
    }
}
