package unnamed;

import android.location.Location;
import android.util.Pair;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.com.fendania.zulumobile.utils.PointD;

/**
 * Adds a new polyline of the given type and mode through the given locations.
 */
public class PathNode extends BaseLayer {
    public final List<Location> locations = new ArrayList<>();
    public final double scale;
    public final ItemInfo lineType;

    public PathNode(String layerName, List<Location> locations, double scale, ItemInfo lineType) {
        super(layerName, "-1");
        // Copies, so later changes to the caller's locations do not move the new line.
        for (Location l : locations) {
            this.locations.add(new Location(l));
        }
        this.scale = scale;
        this.lineType = lineType;
    }

    @Override
    public void applyTo(OfflineSymbol symbol, List<Pair<PointD, PointD>> points) {
        symbol.setGeometryData(OfflineModeHelper.buildGeometry("Line", locations).toBytes());
        symbol.setScale(scale);
        symbol.setTypeId(lineType.getTypeId());
        symbol.setModeNum(lineType.getModeNum());
        symbol.setImage(lineType.getModeImage());
        symbol.setImageScale(lineType.getImageScale());
        symbol.setGraphTypeValue(lineType.getGraphType());
        symbol.setLocation(null);
        symbol.setDataJson(null);
        symbol.snapByType();
        elementId = "" + symbol.getId();
    }

    @Override
    public void writeXml(ZuluServerTask task, Element elem) {
        Element add = task.addChild(elem, "LayerAddPolyline");
        task.addTextChild(add, "Layer", layerName);
        task.addTextChild(add, "CRS", "EPSG:4326");
        task.addCoordinateLists(add, Collections.singletonList(locations));
        task.addDoubleChild(add, "Scale", scale);
        task.addTextChild(add, "TypeID", lineType.getTypeId());
        task.addIntChild(add, "ModeNum", lineType.getModeNum());
    }
}
