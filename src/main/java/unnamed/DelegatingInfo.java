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
    public String getGraphType() {
        return OfflineSymbol.accessGraphType(source);
    }

    @Override
    public String getTypeId() {
        return OfflineSymbol.accessTypeId(source);
    }

    @Override
    public String getModeImage() {
        return OfflineSymbol.accessImage(source);
    }

    @Override
    public String getDisplayName() {
        // Always this fixed text; no value comes from source.
        return "<Unknown>";
    }

    @Override
    public int getModeNum() {
        return OfflineSymbol.accessModeNum(source);
    }

    @Override
    public double getImageScale() {
        return OfflineSymbol.accessImageScale(source);
    }

    @Override
    public boolean isLineType() {
        // The line-type check depends on both the layer id and the type id.
        return OfflineModeHelper.isLineType(OfflineSymbol.accessLayerId(source), OfflineSymbol.accessTypeId(source));
    }
}
