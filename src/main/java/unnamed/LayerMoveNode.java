/*
 * Describes moving one node of a map object's geometry. applyTo applies the move to the locally
 * stored geometry bytes and records the old and new points. writeXml writes the same move as a
 * LayerMoveNode request element.
 */
package unnamed;

import android.location.Location;
import android.util.Pair;

import java.util.List;

import org.w3c.dom.Element;

import ru.com.fendania.zulumobile.utils.PointD;

/**
 * Узел для запроса перемещения (изменения расположения) узла объекта
 */
public class LayerMoveNode extends GeometryEditNode {
    public LayerMoveNode(String layerId, String elementId, String segmentId, int objectIndex, int ringIndex, int nodeIndex, Location location) {
        super(layerId, elementId, segmentId, objectIndex, ringIndex, nodeIndex, location);
    }

    /**
     * Moves the referenced node to location in Mercator and records the (old, new) pair. If
     * replacePoint throws, nothing is recorded and the geometry is unchanged.
     */
    @Override
    public void applyTo(OfflineSymbol symbol, List<Pair<PointD, PointD>> points) {
        CompactGeometry geom = new CompactGeometry(symbol.getGeometryData());
        PointD point = new PointD();
        // Converts the node's location to projected x and y before it is compared with the stored
        // geometry.
        GeoMath.projectMercator(location, point);
        try {
            // The object, ring and node indices select the vertex to replace, and the call returns
            // the vertex it replaced.
            PointD oldPoint = geom.replacePoint(objectIndex, ringIndex, nodeIndex, point.x, point.y);
            points.add(new Pair<>(oldPoint, point));
            symbol.setGeometryData(geom.toBytes());
        } catch (RuntimeException ignored) {
        }
    }

    @Override
    public void writeXml(ZuluServerTask task, Element parent) {
        Element pointElement = task.addChild(parent, "LayerMoveNode");
        task.addTextChild(pointElement, "Layer", layerId);
        task.addTextChild(pointElement, "ElemID", elementId);
        task.addTextChild(pointElement, "CRS", "EPSG:4326");

        // X holds the latitude and Y the longitude, in degrees, tagged with the CRS above.
        task.addDoubleChild(pointElement, "X", location.getLatitude());
        task.addDoubleChild(pointElement, "Y", location.getLongitude());

        task.addTextChild(pointElement, "SegmentId", getSegmentId());
        // Only the segment id and node index locate the node here; objectIndex and ringIndex are
        // not written to the request.
        task.addIntChild(pointElement, "NodeIdx", nodeIndex);
    }
}
