package unnamed;

import android.location.Location;

import java.util.List;

/**
 * Creates an area object of the given type and mode from its rings (the outer ring first).
 */
public class AreaTask extends CreateObjectCommand {
    public AreaTask(ApiContext context, AddSymbolCallback callback, MapPoint layer, List<List<Location>> rings,
                    double scale, ItemInfo areaType, boolean ignoreErrors) {
        super(context, callback, layer, "LayerAddPolygon", rings, scale, areaType, ignoreErrors);
    }
}
