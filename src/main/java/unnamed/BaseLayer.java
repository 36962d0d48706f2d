package unnamed;

/**
 * A batch edit that creates a new element in a layer. The element id stays "-1" until the edit is
 * applied to a new offline symbol, which then gives the id.
 */
public abstract class BaseLayer extends RouteEntry {
    public final String layerName;
    public String elementId;

    public BaseLayer(String layerName, String elementId) {
        this.layerName = layerName;
        this.elementId = elementId;
    }

    /** A new element has no stored symbol yet, so a new one is made in the layer. */
    @Override
    public OfflineSymbol findSymbol(String layerId) {
        OfflineSymbol symbol = new OfflineSymbol();
        symbol.setLayerIdValue(layerId);
        return symbol;
    }

    @Override
    public String getElementId() {
        return elementId;
    }
}
