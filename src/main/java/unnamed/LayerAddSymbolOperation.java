package unnamed;

import android.location.Location;

import org.w3c.dom.Element;

import java.util.Collections;

/**
 * Creates a point object (symbol) of the given type and mode at one location, with the GPS fix
 * it was taken from when there is one.
 */
public class LayerAddSymbolOperation extends CreateObjectCommand {
    public final Location gpsLocation;

    public LayerAddSymbolOperation(ApiContext context, AddSymbolCallback callback, MapPoint layer, Location location,
                                   double scale, ItemInfo symbolType, Location gpsLocation, boolean ignoreErrors) {
        super(context, callback, layer, "LayerAddSymbol",
                Collections.singletonList(Collections.singletonList(location)), scale, symbolType, ignoreErrors);
        this.gpsLocation = gpsLocation;
    }

    @Override
    public void fillCommand(Element command) {
        super.fillCommand(command);
        addGpsLocation(command, gpsLocation);
    }
}
