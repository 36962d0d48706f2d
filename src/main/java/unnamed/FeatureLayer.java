/*
 * Base for vector layers built from a layer description. The id and name come from the
 * description, while z order and editability are fixed at construction. draw walks the shared
 * FeatureSet and asks each overlay to paint itself.
 */
package unnamed;

import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.core.MapViewState;

/**
 * Vector layer of the shapes of a described file; its owner is kept for the layer's scheduler.
 */
public abstract class FeatureLayer extends BaseMapLayer implements MeasureOverlay {
    public final LayerDescription layerDescription;
    public final Object owner;
    public final int zOrder;
    public final boolean editable;
    public final FeatureSet featureSet = new FeatureSet();

    public FeatureLayer(LayerDescription description, Object owner, int zOrder, boolean editable) {
        this.layerDescription = description;
        this.owner = owner;
        this.zOrder = zOrder;
        this.editable = editable;
    }

    public Object getOwner() {
        return owner;
    }

    @Override
    public String getLayerId() {
        return layerDescription.layerId;
    }

    @Override
    public String getName() {
        return layerDescription.layerName;
    }

    @Override
    public int getZOrder() {
        return zOrder;
    }

    @Override
    public boolean isEditable() {
        return editable;
    }

    @Override
    public void draw(Canvas2 canvas, MapViewState state) {
        // Holding the list's lock for the whole loop stops setItems, which takes the same lock,
        // from changing the list during a draw.
        synchronized (featureSet.items) {
            for (MapOverlay item : featureSet.items) {
                item.applyToEnd(canvas, state);
            }
        }
    }
}
