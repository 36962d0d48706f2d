/*
 * Builds a select-element-by-point command for the selected map layer. The point comes either from
 * projected X/Y coordinates or from a Location. Flag bits choose which result parts are requested.
 */
package unnamed;

import android.location.Location;

import org.w3c.dom.Element;

public class SelectByXYRequest extends BookListRequest {
    public final Location location;
    public final double scale;
    public final double x, y;

    public SelectByXYRequest(final ApiContext api, final ElementsCallback listener, final MapPoint layer, double x, double y, double scale, int options) {
        super(api, layer, options, "SelectElemByXY");
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.listener = listener;
        // A null location selects the projected-coordinate branch in fillCommand.
        location = null;
    }

    public SelectByXYRequest(final ApiContext api, final ElementsCallback listener, final MapPoint layer, Location location, double scale, int options) {
        super(api, layer, options, "SelectElemByXY");
        // Unused when a location is given.
        x = 0;
        y = 0;
        this.scale = scale;
        this.listener = listener;
        this.location = location;
    }

    @Override
    public void fillCommand(final Element command) {
        addTextChild(command, "Layer", mapPoint.getSelectedLayer());
        if (location == null) {
            // Projected coordinates are sent as given.
            addTextChild(command, "CRS", "EPSG:3857");
            addDoubleChild(command, "X", x);
            addDoubleChild(command, "Y", y);
        } else {
            addTextChild(command, "CRS", "EPSG:4326");
            // Latitude goes into X and longitude into Y.
            addDoubleChild(command, "X", location.getLatitude());
            addDoubleChild(command, "Y", location.getLongitude());
        }
        addDoubleChild(command, "Scale", scale);
        // Example: flags 0x23 asks for geometry, attributes and the mode list with its image, but
        // no GeometryLinks.
        addBooleanChild(command, "Geometry", (flags & 2) != 0);
        addBooleanChild(command, "Attr", (flags & 1) != 0);
        if ((flags & 0x10) != 0)
            addTextChild(command, "GeometryLinks", "EPSG:4326");
        addBooleanChild(command, "ModeList", (flags & 0x20) != 0);
        if ((flags & 0x20) != 0)
            addModeImage(command);
        // список скрытых режимов
        String titles = NumberParser.join(((ZwsLayer) mapPoint).getInvisibleModes(), " ");
        // The Hidden element is added only when at least one mode title exists.
        if (StringUtils.hasText(titles))
            addTextChild(addChild(command, "Hidden"), "Modes", titles);
    }
}
