package unnamed;

import ru.com.fendania.zulumobile.core.LayerDescription;

/**
 * Makes the tile layer of a stored description, by its type; other types give null.
 */
public class TileLayerFactory {

    public static MapLayer2 create(LayerDescription description, int layerOrder) {
        switch (description.layerType) {
            case LayerDescription.SQLITE:
                return new SqliteMapLayer(description, layerOrder);
            case LayerDescription.URL:
                // The built-in OpenStreetMap layer (MapDescription's Default-OSM) finds places by
                // name and names a tapped point; its tiles are cached as "OpenStreetMap".
                if ("Default-OSM".equals(description.layerId)) {
                    return new OpenStreetMapLayer(description, layerOrder);
                }
                return new TileLayer(description, layerOrder);
            case LayerDescription.WMS:
                return new TileLayer(description, layerOrder);
            case LayerDescription.ROSREESTR:
                return new CadastreSearchLayer(description, layerOrder);
            case LayerDescription.ZWS:
            case LayerDescription.ZWS_TRACKING:
                return new ZwsLayer(description, layerOrder);
        }
        return null;
    }
}
