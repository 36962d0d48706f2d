package unnamed;

import java.util.Locale;

import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.core.tile.loaders.URLTileLoader;

/**
 * Tiles of the public cadastral map: each 256 x 256 tile is requested from the map server's
 * export call with the tile's Web Mercator (EPSG:3857) bounding box, as a transparent PNG drawn
 * over the base map. The rosreestr_tiles_url setting can point it at another server.
 */
public class CadastreTileLoader extends URLTileLoader {
    public static final String DEFAULT_EXPORT_URL =
            "https://pkk.rosreestr.ru/arcgis/rest/services/PKK6/CadastreObjects/MapServer/export";
    /** Half the Web Mercator world width in metres. */
    public static final double ORIGIN_SHIFT = Math.PI * 6378137.0;

    public CadastreTileLoader(LayerDescription layer) {
        super(layer, false);
    }

    @Override
    public String getTileUrl(int x, int y, int zoom) {
        double tileSize = 2 * ORIGIN_SHIFT / (1 << zoom);
        double minX = -ORIGIN_SHIFT + x * tileSize;
        double maxX = minX + tileSize;
        double maxY = ORIGIN_SHIFT - y * tileSize;
        double minY = maxY - tileSize;
        return String.format(Locale.US,
                "%s?bbox=%.3f,%.3f,%.3f,%.3f&bboxSR=3857&imageSR=3857&size=256,256&format=png32&transparent=true&f=image",
                ServiceEndpoints.get(ServiceEndpoints.KEY_ROSREESTR_TILES_URL, DEFAULT_EXPORT_URL),
                minX, minY, maxX, maxY);
    }
}
