package unnamed;

/**
 * Adapts an OfflineSymbol to ItemInfo. Each getter reads from source on every call, and nothing
 * is cached.
 */
public class DelegatingInfo implements ItemInfo {

    public final OfflineSymbol source;

    public DelegatingInfo(OfflineSymbol source) {
        this.source = source;
    }

    @Override
    public String getLabel() {
        return OfflineSymbol.accessGraphType(source);
    }

    @Override
    public String getCategory() {
        return OfflineSymbol.accessTypeId(source);
    }

    @Override
    public String getVendor() {
        return OfflineSymbol.accessImage(source);
    }

    @Override
    public String getNote() {
        // Always this fixed text; no value comes from source.
        return "<Unknown>";
    }

    @Override
    public int getQuantity() {
        return OfflineSymbol.accessModeNum(source);
    }

    @Override
    public double getRating() {
        return OfflineSymbol.accessImageScale(source);
    }

    @Override
    public boolean isAvailable() {
        // Availability depends on both the layer id and the type id.
        return OfflineModeHelper.isLineType(OfflineSymbol.accessLayerId(source), OfflineSymbol.accessTypeId(source));
    }
}
