/*
 * Builds a SelectElemByXY command. The constructor fixes both flags and stores the point, scale,
 * tolerance and count. fillCommand later writes these values as child elements of the command,
 * taking the layer from the inherited mapPoint.
 */
package unnamed;

import org.w3c.dom.Element;

/**
 * Selects the elements of a layer around a point given in degrees (SelectElemByXY in EPSG:4326):
 * the scale, a search tolerance and the most elements wanted go with it.
 */
public class RegionRequest extends BookListRequest {
    public final double latitude;
    public final double longitude;
    public final double scale;
    public final double tolerance;
    public final int maxCount;

    public RegionRequest(ApiContext context, ElementsCallback callback, double latitude, double longitude, double scale,
                         double tolerance, double maxCount, MapPoint layer) {
        super(context, layer, FLAG_1 | FLAG_2, "SelectElemByXY");
        this.listener = callback;
        this.latitude = latitude;
        this.longitude = longitude;
        this.scale = scale;
        this.tolerance = tolerance;
        // The count arrives as a double and is truncated toward zero, so 12.9 becomes 12 and 0.5
        // becomes 0.
        this.maxCount = (int) maxCount;
    }

    @Override
    public void fillCommand(Element command) {
        addTextChild(command, "Layer", mapPoint.getSelectedLayer());
        addTextChild(command, "CRS", "EPSG:4326");
        // Latitude is written under X and longitude under Y.
        addDoubleChild(command, "X", latitude);
        addDoubleChild(command, "Y", longitude);
        addDoubleChild(command, "Scale", scale);
        addDoubleChild(command, "Tolerance", tolerance);
        // A zero or negative count leaves MaxCount out of the command.
        if (maxCount > 0) {
            addIntChild(command, "MaxCount", maxCount);
        }
        // Geometry and Attr follow FLAG_2 and FLAG_1 in flags, and the constructor passes both.
        addBooleanChild(command, "Geometry", (flags & FLAG_2) != 0);
        addBooleanChild(command, "Attr", (flags & FLAG_1) != 0);
        addBooleanChild(command, "ModeList", false);
    }
}
