package unnamed;

import android.location.Location;
import android.util.Pair;

import org.w3c.dom.Element;

import java.util.List;

import ru.com.fendania.zulumobile.utils.PointD;

/**
 * Inserts a vertex into an element's segment after the node at nodeIndex (the start of the edge
 * whose midpoint was dragged).
 */
public class PointNode extends GeometryEditNode {
    public PointNode(String layerId, String elementId, String segmentId, int objectIndex, int ringIndex, int nodeIndex, Location location) {
        super(layerId, elementId, segmentId, objectIndex, ringIndex, nodeIndex, location);
    }

    /**
     * The new vertex is stored in Mercator like the rest of the geometry. A failed insert leaves
     * the symbol's geometry unchanged.
     */
    @Override
    public void applyTo(OfflineSymbol symbol, List<Pair<PointD, PointD>> points) {
        CompactGeometry cg = new CompactGeometry(symbol.getGeometryData());
        PointD point = new PointD();
        GeoMath.projectMercator(location, point);
        try {
            cg.insertVertex(objectIndex, ringIndex, nodeIndex + 1, point.x, point.y);
            symbol.setGeometryData(cg.toBytes());
        } catch (RuntimeException e) {
        }
    }

    @Override
    public void writeXml(ZuluServerTask task, Element parent) {
        Element insertNode = task.addChild(parent, "LayerInsertNode");
        task.addTextChild(insertNode, "Layer", layerId);
        task.addTextChild(insertNode, "ElemID", elementId);
        task.addTextChild(insertNode, "SegmentId", getSegmentId());
        task.addIntChild(insertNode, "NodeIdx", nodeIndex);
        // The server takes the new vertex in EPSG:4326 degrees, X being the latitude.
        task.addTextChild(insertNode, "CRS", "EPSG:4326");
        task.addDoubleChild(insertNode, "X", location.getLatitude());
        task.addDoubleChild(insertNode, "Y", location.getLongitude());
    }
}
