package unnamed;

import org.w3c.dom.Element;

/**
 * The layer list of a server restricted to the layers that accept tracked positions (GetLayerList
 * with Tracking=Yes), for choosing a tracking layer.
 */
public class CapabilitiesLayerListRequest extends CapabilitiesRequest {

    public CapabilitiesLayerListRequest(ApiContext context, BatchResultCallback callback, MapPoint mapPoint) {
        super(context, callback, mapPoint, "GetLayerList");
    }

    @Override
    public void fillCommand(Element command) {
        addBooleanChild(command, "Tracking", true);
    }
}
