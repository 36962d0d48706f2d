package unnamed;

import android.location.Location;

/**
 * A batch edit of one vertex of an existing element: the element, the segment the vertex lies on,
 * the object, ring and node indexes of the vertex in the stored geometry, and the location the
 * edit puts there.
 */
public abstract class GeometryEditNode extends RouteEntry {
    public final String layerId;
    public final String elementId;
    public final String segmentId;
    public final int objectIndex;
    public final int ringIndex;
    public final int nodeIndex;
    public final Location location;

    public GeometryEditNode(String layerId, String elementId, String segmentId, int objectIndex, int ringIndex,
                            int nodeIndex, Location location) {
        this.layerId = layerId;
        this.elementId = elementId;
        this.segmentId = segmentId;
        this.objectIndex = objectIndex;
        this.ringIndex = ringIndex;
        this.nodeIndex = nodeIndex;
        // copied, so later changes by the caller do not move the edit
        this.location = location == null ? null : new Location(location);
    }

    /** The server's id of the segment the node belongs to. */
    public String getSegmentId() {
        return segmentId;
    }

    @Override
    public String getElementId() {
        return elementId;
    }
}
