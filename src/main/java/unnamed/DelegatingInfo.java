package unnamed;

/**
 * Adapts an OfflineSymbol to TaskRequest. Each getter reads from source on every call, and nothing
 * is cached.
 */
public class DelegatingInfo implements TaskRequest {

    public final OfflineSymbol source;

    public DelegatingInfo(OfflineSymbol source) {
        this.source = source;
    }

    @Override
    public String getLabel() {
        return OfflineSymbol.getGraphType(source);
    }

    @Override
    public String getCategory() {
        return OfflineSymbol.getTypeId(source);
    }

    @Override
    public String getVendor() {
        return OfflineSymbol.getImage(source);
    }

    @Override
    public String getNote() {
        // Always this fixed text; no value comes from source.
        return "<Unknown>";
    }

    @Override
    public int getQuantity() {
        return OfflineSymbol.getModeNum(source);
    }

    @Override
    public double getRating() {
        return OfflineSymbol.getImageScale(source);
    }

    @Override
    public boolean isAvailable() {
        // Availability depends on both the layer id and the type id.
        return EditCategory.isLineType(OfflineSymbol.getLayerId(source), OfflineSymbol.getTypeId(source));
    }
}
