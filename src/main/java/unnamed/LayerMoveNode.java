package unnamed;

import android.location.Location;
import android.util.Pair;

import java.util.List;

import org.w3c.dom.Element;

import ru.com.fendania.zulumobile.utils.PointD;

/**
 * Узел для запроса перемещения (изменения расположения) узла объекта
 */
public class LayerMoveNode extends LayerNodeCommand {
    public LayerMoveNode(String layer, String elemId, String wktData, int firstResultRef, int secondResultRef, int nodeRef, Location newPosition) {
        super(layer, elemId, wktData, firstResultRef, secondResultRef, nodeRef, newPosition);
    }

    /**
     * Moves the referenced node to newPosition in Mercator and records the (old, new) pair. If
     * replacePoint throws, nothing is recorded and the geometry is unchanged.
     */
    @Override
    public void applyTo(OfflineSymbol symbol, List<Pair<PointD, PointD>> points) {
        CompactGeometry geom = new CompactGeometry(symbol.getGeometryData());
        PointD point = new PointD();
        GeoMath.projectMercator(newPosition, point);
        try {
            PointD oldPoint = geom.replacePoint(firstRef, secondRef, nodeRef, point.x, point.y);
            points.add(new Pair<>(oldPoint, point));
            symbol.setGeometryData(geom.toBytes());
        } catch (RuntimeException ignored) {
        }
    }

    @Override
    public void writeXml(ZuluServerTask task, Element parent) {
        Element pointElement = task.addChild(parent, "LayerMoveNode");
        task.addTextChild(pointElement, "Layer", layer);
        task.addTextChild(pointElement, "ElemID", elemId);
        // The server receives degrees in EPSG:4326, not the Mercator values used locally.
        task.addTextChild(pointElement, "CRS", "EPSG:4326");

        task.addDoubleChild(pointElement, "X", newPosition.getLatitude());
        task.addDoubleChild(pointElement, "Y", newPosition.getLongitude());

        task.addTextChild(pointElement, "SegmentId", getSegmentId());
        task.addIntChild(pointElement, "NodeIdx", nodeRef);
    }
}
