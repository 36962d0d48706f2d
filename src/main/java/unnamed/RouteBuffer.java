/*
 * Collects pending map edits as RouteEntry objects, plus copies of the locations they touch, and
 * replays them onto a layer. Each add method appends one entry and resets the text buffer. applyTo
 * applies every entry whose symbol exists on the map point's layer, then snaps and saves each
 * touched element once and translates all collected point pairs in one call. writeXml writes the
 * entries in insertion order.
 */
package unnamed;

import android.location.Location;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;

import ru.com.fendania.zulumobile.utils.PointD;

public class RouteBuffer {

    public final StringBuilder      buffer    = new StringBuilder();
    public final List<Location>     locations = new ArrayList<>();
    public final List<RouteEntry>   entries   = new ArrayList<>();

    public void applyTo(MapPoint mapPoint)
    {
        Set<String>                    elementIds = new HashSet<>();
        List<Pair<PointD, PointD>>     points = new ArrayList<>();

        for (RouteEntry it : entries) {
            // An entry whose symbol is not on the layer is skipped entirely: it adds no points or
            // element id, and nothing is saved for it.
            OfflineSymbol sym = it.findSymbol(mapPoint.getLayerId());
            if (sym != null) {
                // Entries add their point pairs to points, and these are applied together after
                // both loops.
                it.applyTo(sym, points);

                // The set removes duplicates, so an element edited by three entries is snapped and
                // saved only once below.
                elementIds.add(it.getElementId());
                sym.markModifiedAndSave();
            }
        }

        for (String elementId : elementIds) {
            // The element is looked up again rather than reusing sym, and it is snapped only after
            // every entry has been applied.
            OfflineSymbol layer = OfflineModeHelper.findLayer(mapPoint.getLayerId(), elementId);
            if (layer != null) {
                layer.snapByType();
                layer.markModifiedAndSave();
            }
        }

        // Geometry translation runs once for all pairs, and not at all when no entry added any.
        if (!points.isEmpty()) {
            OfflineSymbol.translateGeometries(mapPoint.getLayerId(), points);
        }
    }

    /**
     * locations is kept, so getLocations after clear still returns every point added before.
     */
    public void clear() {
        this.buffer.setLength(0);
        this.entries.clear();
    }

    public void writeXml(ZuluServerTask serverTask, Element element) {
        for (RouteEntry entry : this.entries) {
            entry.writeXml(serverTask, element);
        }
    }

    /**
     * Always returns a new empty list; no errors are recorded here.
     */
    public List<String> getErrors()
    {
        return new ArrayList<>();
    }

    /**
     * Returns the live list, so a caller's changes alter this buffer.
     */
    public List<Location> getLocations() {
        return this.locations;
    }

    /**
     * Only buffer and entries count: a buffer that still holds locations but has no entries is
     * empty.
     */
    public boolean isEmpty() {
        return this.buffer.length() == 0 && this.entries.size() == 0;
    }

    public void addInsertNode(String layerId, String elementId, String segmentId, int objectIndex, int ringIndex, int nodeIndex, Location location) {
        this.buffer.setLength(0);
        this.entries.add(new PointNode(layerId, elementId, segmentId, objectIndex, ringIndex, nodeIndex, location));
        // Stores a copy, so later changes to the caller's Location do not reach this list.
        this.locations.add(new Location(location));
    }

    public void addPolyline(String layerId, List<Location> locations, double scale, ItemInfo lineType)
    {
        this.buffer.setLength(0);
        this.entries.add(new PathNode(layerId, locations, scale, lineType));
        // Each point is copied here, one per vertex, so a three-point line adds three locations.
        for (Location location : locations) {
            this.locations.add(new Location(location));
        }
    }

    public void addMarker(String layerId, Location location, double scale, ItemInfo symbolType) {
        this.buffer.setLength(0);
        this.entries.add(new InsertSymbolLayer(layerId, location, scale, symbolType));
        this.locations.add(new Location(location));
    }

    public void addDeleteNode(String layerId, String elementId, String segmentId, int objectIndex, int ringIndex, int nodeIndex, Location location)
    {
        this.buffer.setLength(0);
        this.entries.add(new LayerDeleteNode(layerId, elementId, segmentId, objectIndex, ringIndex, nodeIndex, location));
        this.locations.add(new Location(location));
    }

    /**
     * Circles are stored as InsertSymbolLayer entries, the same type addMarker uses; only
     * symbolType tells the two apart.
     */
    public void addCircle(String layerId, Location location, double scale, ItemInfo symbolType) {
        this.buffer.setLength(0);
        this.entries.add(new InsertSymbolLayer(layerId, location, scale, symbolType));
        this.locations.add(new Location(location));
    }

    public void addMoveNode(String layerId, String elementId, String segmentId, int objectIndex, int ringIndex, int nodeIndex, Location location)
    {
        this.buffer.setLength(0);
        this.entries.add(new LayerMoveNode(layerId, elementId, segmentId, objectIndex, ringIndex, nodeIndex, location));
        this.locations.add(new Location(location));
    }

    /**
     * Replaces rather than appends, and keeps the given Location objects themselves instead of
     * copies, unlike the add methods.
     */
    public void setLocations(List<Location> caches) {
        this.locations.clear();
        this.locations.addAll(caches);
    }
}
