package unnamed;

import ru.com.fendania.zulumobile.core.LayerDescription;

public class LayerFactory {

    public static MeasureOverlay create(LayerDescription layerDescription, int zOrder) {
        // Only the GPS (1003) and POI (1005) types yield a layer; every other type returns null.
        switch (layerDescription.layerType) {
            case 1003:
                return new GpsLocationLayer();
            case 1005:
                return new PoiLayer(layerDescription);
        }
        return null;
    }

}
