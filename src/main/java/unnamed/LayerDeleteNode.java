/*
 * Records the deletion of one node from a layer element's geometry, applying the deletion locally
 * and serializing it as XML. applyTo decodes the symbol's geometry bytes, removes either a whole
 * object or a single point, and writes the re-encoded bytes back. writeXml emits a LayerDeleteNode
 * element that carries the layer, the element, the segment and the node index.
 */
package unnamed;

import android.location.Location;
import android.util.Pair;

import java.util.List;

import org.w3c.dom.Element;

import ru.com.fendania.zulumobile.utils.PointD;

public class LayerDeleteNode extends GeometryEditNode {
    public LayerDeleteNode(String layerId, String elementId, String segmentId, int objectIndex, int ringIndex, int nodeIndex, Location location) {
        super(layerId, elementId, segmentId, objectIndex, ringIndex, nodeIndex, location);
    }

    @Override
    public void applyTo(OfflineSymbol symbol, List<Pair<PointD, PointD>> points) {
        CompactGeometry cg = new CompactGeometry(symbol.getGeometryData());
        // A RuntimeException from decoding, removing or encoding is caught here and does not reach
        // the caller.
        try {
            // Point geometry loses a whole object, addressed by objectIndex alone. Every other
            // geometry type loses the single point addressed by the object, ring and node indices
            // together.
            if (cg.getType() == GeometryType.POINT) {
                cg.removeObject(this.objectIndex);
            } else {
                cg.removePoint(this.objectIndex, this.ringIndex, this.nodeIndex);
            }
            symbol.setGeometryData(cg.toBytes());
        } catch (RuntimeException e) {
        }
    }

    @Override
    public void writeXml(ZuluServerTask task, Element parentNode) {
        Element layerDeleteNode = task.addChild(parentNode, "LayerDeleteNode");
        task.addTextChild(layerDeleteNode, "Layer", this.layerId);
        task.addTextChild(layerDeleteNode, "ElemID", this.elementId);
        task.addTextChild(layerDeleteNode, "SegmentId", getSegmentId());
        task.addIntChild(layerDeleteNode, "NodeIdx", this.nodeIndex);
    }
}
