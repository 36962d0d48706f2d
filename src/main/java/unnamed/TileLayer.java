/*
 * A map layer drawn from tiles. It reports itself as a tile layer, supplies its icon and picks a
 * loader from the description's layer type. Equality and hashing both use only the description, so
 * layer order plays no part and equal layers hash alike.
 */
package unnamed;

import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.core.tile.loaders.URLTileLoader;
import ru.com.fendania.zulumobile.core.tile.loaders.WmsTileLoader;

public class TileLayer extends MapLayer {
    
    public TileLayer(LayerDescription description, int layerOrder) {
        super(description, layerOrder);
    }
    
    @Override
    public boolean isTileLayer() {
        return true;
    }
    
    @Override
    public int getIcon() {
        return ru.com.fendania.zulumobile.R.drawable.icon_layer_tile_48;
    }
    
    @Override
    public MapRenderer2 createTileLoader() {
        // A WMS layer asks its server for each tile's box; the other URL layers fill a template.
        if (layerDescription.layerType == LayerDescription.WMS) {
            return new WmsTileLoader(layerDescription);
        }
        return new URLTileLoader(layerDescription);
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null description gives 31; otherwise the result is 31 plus the description's hash.
        result = prime * result + ((layerDescription == null) ? 0 : layerDescription.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing exact classes keeps an instance of a subclass from equalling a plain
        // TileLayer.
        if (getClass() != obj.getClass())
            return false;
        TileLayer other = (TileLayer) obj;
        // Two null descriptions count as equal.
        if (layerDescription == null) {
            if (other.layerDescription != null)
                return false;
        } else if (!layerDescription.equals(other.layerDescription))
            return false;
        return true;
    }
}
