/*
 * Sends an UpdateElemGeometry command that replaces one element's geometry on the selected layer,
 * then hands that geometry back to the callback with the outcome. The command names the layer, the
 * element and the CRS, and carries the geometry as WKT inside a Geometry node. Success needs a
 * non-negative result code and HTTP 200.
 */
package unnamed;

import org.w3c.dom.Element;

/**
 * Replaces the geometry of an element (UpdateElemGeometry). The geometry is kept in map units and
 * is sent as EPSG:4326 WKT.
 */
public class UpdateShapeRequest extends ZuluServerTask {
    public final UpdateShapeCallback callback;
    public final String elementId;
    public final CompactGeometry geometry;

    public UpdateShapeRequest(ApiContext context, UpdateShapeCallback callback, MapPoint layer, String elementId,
                              CompactGeometry geometry) {
        super(context, layer, "UpdateElemGeometry");
        this.callback = callback;
        this.elementId = elementId;
        this.geometry = geometry;
    }

    @Override
    public void doCallback(boolean success) {
        super.doCallback(success);
        if (callback != null) {
            // The callback gets the geometry that was sent, not one read from the reply, which
            // onResult ignores.
            callback.onResult(success, geometry);
        }
    }

    @Override
    public boolean isSuccess() {
        return resultCode >= 0 && statusCode == 200;
    }

    @Override
    public void fillCommand(Element command) {
        addTextChild(command, "Layer", mapPoint.getSelectedLayer());
        addTextChild(command, "ElemID", elementId);
        // The CRS value is fixed to EPSG:4326 whatever geometry was passed in.
        addTextChild(command, "CRS", "EPSG:4326");
        Element geometryNode = addChild(command, "Geometry");
        // The WKT sits one level down, as Geometry/WKT, rather than directly under the command.
        addTextChild(geometryNode, "WKT", new WktWriter().setProjected(true).toWkt(geometry));
    }

    @Override
    public void onResult(JsonObject object) {
        // only RetVal matters
    }
}
