package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.com.fendania.zulumobile.stubs.zws.ZwsStubServer;
import ru.com.fendania.zulumobile.utils.BaseDroidApp;

/** The outcome rules of a map-server command, against the ZWS stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDroidApp.class)
public class ZwsRequestsTest {

    private ZwsStubServer server;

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

    /** HTTP 200 with a negative RetVal (here: the element is gone) fails the command. */
    @Test
    public void negativeRetValFailsTheCommand() {
        // The fourth argument names the layer that the command acts on.
        MapPoint water = new ServerConnection(server.url(), "", "", "city:water");
        LayerDeleteElement delete = new LayerDeleteElement(new ZwsClientTest.Recorder(), null, water, "3");
        delete.run();
        assertTrue(delete.isSuccess());
        assertNull(server.model.layers.get("city:water").elements.get("3"));
        LayerDeleteElement again = new LayerDeleteElement(new ZwsClientTest.Recorder(), null, water, "3");
        again.run();
        // The transport succeeded, so the failure comes only from the reply body.
        assertEquals(200, again.statusCode);
        assertFalse(again.isSuccess());
    }
}
