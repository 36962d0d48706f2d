/*
 * Layer edit that inserts one point symbol at a stored location. applyTo fills an OfflineSymbol
 * with a single-point geometry, the scale, and the type, mode, image and graph settings taken from
 * the ItemInfo, then snaps the symbol and records its id. writeXml then emits a LayerInsertSymbol
 * element carrying that id, the coordinates, the scale and the type.
 */
package unnamed;

import android.location.Location;
import android.util.Pair;

import java.util.List;

import org.w3c.dom.Element;

import ru.com.fendania.zulumobile.utils.PointD;

public class InsertSymbolLayer extends BaseLayer {
  public final Location location;
  public final double scale;
  public final ItemInfo symbolType;

  public InsertSymbolLayer(String layerName, Location location, double scale, ItemInfo symbolType) {
    super(layerName, "-1");
    // Copies the location so that later changes to the caller's object do not move the inserted
    // symbol.
    this.location = new Location(location);
    this.scale = scale;
    this.symbolType = symbolType;
  }

  @Override
  public void applyTo(OfflineSymbol symbol, List<Pair<PointD, PointD>> points) {
    CompactGeometry geom = new CompactGeometry();
    PointD point = new PointD();
    GeoMath.projectMercator(this.location, point);
    // The geometry holds exactly one projected point, which is the symbol's anchor.
    geom.addPoint(point.x, point.y);
    symbol.setGeometryData(geom.toBytes());
    symbol.setScale(scale);
    symbol.setTypeId(symbolType.getTypeId());
    symbol.setModeNum(symbolType.getModeNum());
    symbol.setImage(symbolType.getModeImage());
    symbol.setImageScale(symbolType.getImageScale());
    symbol.setGraphTypeValue(symbolType.getGraphType());
    symbol.setLocation(null);
    symbol.setDataJson(null);
    symbol.snapByType();
    // writeXml sends elementId, so applyTo must run first; the id is read after snapByType.
    elementId = "" + symbol.getId();
  }

  @Override
  public void writeXml(ZuluServerTask task, Element elem) {
    Element insert = task.addChild(elem, "LayerInsertSymbol");
    task.addTextChild(insert, "Layer", layerName);
    task.addTextChild(insert, "ElemID", elementId);
    // The server receives unprojected degrees labelled EPSG:4326, not the Mercator point stored in
    // the geometry.
    task.addTextChild(insert, "CRS", "EPSG:4326");
    task.addDoubleChild(insert, "X", location.getLatitude());
    task.addDoubleChild(insert, "Y", location.getLongitude());
    task.addDoubleChild(insert, "Scale", scale);
    task.addTextChild(insert, "TypeID", symbolType.getTypeId());
    task.addIntChild(insert, "ModeNum", symbolType.getModeNum());
  }
}
