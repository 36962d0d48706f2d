/*
 * Lets code written against ItemInfo show an offline poly object: graph type, type id, image, mode
 * number and image scale come straight from the object's fields, while the line-type test goes to
 * OfflineModeHelper.
 */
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
    public String getGraphType() {
        return source.graphType;
    }

    @Override
    public String getTypeId() {
        return source.typeId;
    }

    @Override
    public String getModeImage() {
        return source.image;
    }

    @Override
    public String getDisplayName() {
        // Every object gets this same literal name; nothing in the source is read.
        return "<Unknown>";
    }

    @Override
    public boolean isLineType() {
        // Both the layer id and the type id are passed, so the answer can differ between layers
        // for the same type.
        return OfflineModeHelper.isLineType(source.layerId, source.typeId);
    }

    @Override
    public int getModeNum() {
        return source.modeNum;
    }

    @Override
    public double getImageScale() {
        return source.imageScale;
    }
}
