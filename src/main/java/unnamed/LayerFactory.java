package unnamed;

import ru.com.fendania.zulumobile.core.LayerDescription;

public class LayerFactory {

    public static MeasureOverlay create(LayerDescription layerDescription, int zOrder) {
        // Only layer type 1003 yields a layer; every other type returns null.
        switch (layerDescription.layerType) {
            case 1003:
                return new GpsLocationLayer();
        }
        return null;
    }

}
