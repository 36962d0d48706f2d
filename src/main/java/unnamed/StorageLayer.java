/*
 * Abstract map layer that draws a FeatureSet it shares with other code by asking each stored shape
 * to draw itself. Whether it can be edited is fixed when it is built.
 */
package unnamed;

import ru.com.fendania.zulumobile.core.MapViewState;

/**
 * Vector layer over a shape storage (a KML file); draws every shape.
 */
public abstract class StorageLayer extends BaseMapLayer implements MeasureOverlay {
    public final FeatureSet storage;
    public final boolean editable;

    public StorageLayer(FeatureSet storage, boolean editable) {
        this.storage = storage;
        this.editable = editable;
    }

    @Override
    public boolean isEditable() {
        return editable;
    }

    @Override
    public void draw(Canvas2 canvas, MapViewState state) {
        // Locking the item list makes changes that other code makes under the same lock wait until
        // the whole layer has been drawn.
        synchronized (storage.items) {
            for (MapOverlay item : storage.items) {
                item.applyToEnd(canvas, state);
            }
        }
    }
}
