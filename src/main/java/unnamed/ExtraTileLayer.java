package unnamed;

import ru.com.fendania.zulumobile.core.LayerDescription;

/**
 * The ZWS tracking layer chosen in the settings (AppPreferences2), drawn on top of every map's
 * own tile layers; it is not stored with a map.
 */
public class ExtraTileLayer extends ZwsLayer {

    /**
     * @param status the layer's position among the map's tile layers
     */
    public ExtraTileLayer(int status) {
        super(AppPreferences2.getLayerDescription(), status);
    }

    public void setLayerDescription(LayerDescription layerDescription) {
        this.layerDescription = layerDescription;
    }
}
