package unnamed;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Lists the elements of a ZWS layer that lie inside an area (SelectElemByPolygon): the area's rings
 * go as EPSG:4326 coordinate lists, the outer ring first. Only ids and types come back, which is
 * what an offline download needs to fetch the elements.
 */
public class ElementInfoRequest extends ZuluServerTask {
    public final ElementInfoCallback callback;
    public final KmlPolygon area;
    public final List<LayerQuery> elements = new ArrayList<>();

    public ElementInfoRequest(ApiContext context, ElementInfoCallback callback, ZwsLayer layer, KmlPolygon area) {
        super(context, layer, "SelectElemByPolygon");
        this.callback = callback;
        this.area = area;
    }

    @Override
    public void doCallback(boolean success) {
        super.doCallback(success);
        if (callback != null) {
            callback.onResult(success, elements);
        }
    }

    @Override
    public boolean isSuccess() {
        return resultCode >= 0 && statusCode == 200;
    }

    @Override
    public void fillCommand(Element command) {
        addTextChild(command, "Layer", mapPoint.getSelectedLayer());
        addTextChild(command, "CRS", "EPSG:4326");
        List<List<Location>> rings = area != null ? area.rings : new ArrayList<>();
        addCoordinateLists(command, rings);
        addBooleanChild(command, "Geometry", false);
        addBooleanChild(command, "Attr", false);
    }

    @Override
    public void onResult(JsonObject result) {
        elements.clear();
        JsonArray books = JsonStrings.getArray(JsonStrings.getObject(result, "Books"), "Book");
        JsonArray items = JsonStrings.getArray(result, "Element");
        for (int i = 0; i < StringUtils.size(items); i++) {
            JsonObject item = items.optObject(i);
            if (item != null) {
                LayerQuery element = new LayerQuery(mapPoint);
                element.readFrom(item, books);
                elements.add(element);
            }
        }
    }
}
