/*
 * Robolectric tests that pin down how the persistence layer behaves for the app's models. Saving
 * returns and sets the row id, and getById and Select with where clauses find the saved rows. A
 * repeated layer id or a repeated unique group replaces a row instead of adding one, and saving a
 * changed model updates the same row. Delete removes the row, and boolean, double, float and int
 * columns read back unchanged. setUp initializes the database before each test from the content
 * provider's configuration, which lists the model classes used here.
 */
package ru.com.fendania.zulumobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.core.MapDescription;
import ru.com.fendania.zulumobile.core.MapLayerData;
import ru.com.fendania.zulumobile.core.OfflinePolyObject;
import ru.com.fendania.zulumobile.core.bookmarks.MapBookmark;
import ru.com.fendania.zulumobile.ui.widget.AutoCompleteTextEntity;
import ru.com.fendania.zulumobile.utils.BaseDroidApp;

/**
 * The rules of the ActiveAndroid stand-in (stubs/java/com/activeandroid) that the app's models
 * and queries rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDroidApp.class)
public class ActiveAndroidRulesTest {

    @Before
    public void setUp() {
        ActiveAndroid.initialize(AAContentProvider.buildConfiguration(RuntimeEnvironment.getApplication()));
    }

    /**
     * Builds an unsaved layer whose name is derived from the id, for example "osm" gives "Layer
     * osm"; the type and uri are what later assertions compare.
     */
    private static LayerDescription layer(String id, int type, String uri) {
        LayerDescription d = new LayerDescription();
        d.layerId = id;
        d.layerType = type;
        d.layerName = "Layer " + id;
        d.uri = uri;
        return d;
    }

    @Test
    public void savedModelIsFoundByItsWhereClause() {
        LayerDescription d = layer("osm", LayerDescription.URL, "https://tiles.example/{z}/{x}/{y}.png");
        d.serverLayer = true;
        // save returns the new row id, and getId reports the same value afterwards; found.getId is
        // checked against it below.
        Long id = d.save();
        assertNotNull(id);
        assertEquals(id, d.getId());

        LayerDescription found = LayerDescription.getById("osm");
        assertNotNull(found);
        assertEquals(id, found.getId());
        assertEquals(LayerDescription.URL, found.layerType);
        assertEquals("https://tiles.example/{z}/{x}/{y}.png", found.uri);
        assertTrue(found.serverLayer);
        // An id with no saved row yields null rather than an exception.
        assertNull(LayerDescription.getById("other"));
    }

    @Test
    public void clausesAsTheCallersWriteThem() {
        layer("file", LayerDescription.SQLITE, "/maps/a.mbtiles").save();
        layer("tracks", LayerDescription.ZWS_TRACKING, "http://zws.example/zws").save();
        // SqliteMapLayer: a literal in double quotes; ZWSServerPreference: an int argument.
        List<LayerDescription> files = new Select().from(LayerDescription.class).where("LayerType = \"0\"").execute();
        // Only the SQLITE row is expected to match the quoted "0", and only the ZWS_TRACKING row
        // the int argument 997.
        assertEquals(1, files.size());
        assertEquals("file", files.get(0).layerId);
        List<LayerDescription> zws = new Select().from(LayerDescription.class).where("LayerType=?", 997).execute();
        assertEquals(1, zws.size());
        assertEquals("tracks", zws.get(0).layerId);
        // Without a where clause both saved rows come back, so each filter above left out exactly
        // one row.
        assertEquals(2, new Select().from(LayerDescription.class).execute().size());
    }

    @Test
    public void sameLayerIdReplacesTheRow() {
        layer("dup", LayerDescription.URL, "http://one.example/").save();
        layer("dup", LayerDescription.WMS, "http://two.example/").save();
        List<LayerDescription> all = new Select().from(LayerDescription.class).where("LayerId=?", "dup").execute();
        // The second save with LayerId "dup" replaced the first row instead of adding one, and the
        // later uri is the one that remains.
        assertEquals(1, all.size());
        assertEquals("http://two.example/", all.get(0).uri);
    }

    @Test
    public void updateAndDelete() {
        LayerDescription d = layer("gone", LayerDescription.URL, "http://u.example/");
        Long id = d.save();
        d.layerName = "Renamed";
        // Saving a model that is already stored updates its row and returns the same id.
        assertEquals(id, d.save());
        assertEquals("Renamed", LayerDescription.getById("gone").layerName);
        // delete is called on a freshly loaded copy, so removal goes by the row and not by the
        // instance that saved it.
        LayerDescription.getById("gone").delete();
        assertNull(LayerDescription.getById("gone"));
    }

    @Test
    public void twoArgumentsAndUniqueGroups() {
        MapLayerData data = new MapLayerData();
        data.mapId = "map1";
        data.layerId = "layer1";
        data.put("visible", true);
        MapLayerData found = new Select().from(MapLayerData.class)
                .where("MapId = ? AND LayerId = ?", "map1", "layer1").executeSingle();
        assertNotNull(found);
        assertTrue(found.optBoolean("visible", false));
        assertNull(new Select().from(MapLayerData.class)
                .where("MapId = ? AND LayerId = ?", "map1", "layer2").executeSingle());

        // resId and value form one unique group: the same pair is stored once.
        for (String v : new String[]{"alpha", "alpha", "beta"}) {
            AutoCompleteTextEntity e = new AutoCompleteTextEntity();
            e.resId = 42;
            e.value = v;
            e.save();
        }
        // The three saves with the values alpha, alpha and beta leave two rows for resId 42.
        assertEquals(2, new Select().from(AutoCompleteTextEntity.class).where("resId = ?", 42).execute().size());
    }

    @Test
    public void columnTypesRoundTrip() {
        MapDescription map = new MapDescription();
        map.mapId = "m-types";
        map.mapName = "Types";
        map.serverMap = true;
        map.viewportScrollX = 0.123456789;
        map.viewportZoom = 7.5;
        map.save();
        MapDescription m = new Select().from(MapDescription.class).where("MapId = ?", "m-types").executeSingle();
        assertTrue(m.serverMap);
        // Nine decimals and the value 7.5 come back with zero delta, so these doubles are stored
        // without rounding.
        assertEquals(0.123456789, m.viewportScrollX, 0);
        assertEquals(7.5, m.viewportZoom, 0);

        MapBookmark b = new MapBookmark();
        b.bookmarkId = "b1";
        b.x = 0.25f;
        b.zoom = 3.5f;
        b.mapId = 12;
        b.save();
        MapBookmark bb = new Select().from(MapBookmark.class).execute().get(0);
        // The float fields and the int mapId also read back exactly.
        assertEquals(0.25f, bb.x, 0);
        assertEquals(3.5f, bb.zoom, 0);
        assertEquals(12, bb.mapId);

        // OfflinePolyObject is listed in the configuration too; its private columns are stored.
        OfflinePolyObject o = new OfflinePolyObject();
        o.layerId = "offline";
        o.graphType = "Point";
        o.unmodified = true;
        o.save();
        List<OfflinePolyObject> objects = new Select().from(OfflinePolyObject.class).where("LayerId = ?", "offline").execute();
        assertEquals(1, objects.size());
        assertTrue(objects.get(0).unmodified);
        // A filter that matches nothing yields an empty result that can still be iterated, not
        // null.
        assertFalse(new Select().from(OfflinePolyObject.class).where("LayerId = ?", "x").execute().iterator().hasNext());
    }
}
