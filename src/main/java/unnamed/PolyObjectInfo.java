package unnamed;

import ru.com.fendania.zulumobile.core.OfflinePolyObject;

/**
 * Adapts an OfflinePolyObject to ItemInfo; each getter reads the object on every call.
 */
public class PolyObjectInfo implements ItemInfo {
    public final OfflinePolyObject source;

    public PolyObjectInfo(OfflinePolyObject source) {
        this.source = source;
    }

    @Override
    public String getLabel() {
        return source.graphType;
    }

    @Override
    public String getCategory() {
        return source.typeId;
    }

    @Override
    public String getVendor() {
        return source.image;
    }

    @Override
    public String getNote() {
        return "<Unknown>";
    }

    @Override
    public boolean isAvailable() {
        return OfflineModeHelper.isLineType(source.layerId, source.typeId);
    }

    @Override
    public int getQuantity() {
        return source.modeNum;
    }

    @Override
    public double getRating() {
        return source.imageScale;
    }
}
