/*
 * Builds a LayerAddPolyline command from line strings. CreateObjectCommand writes the shared
 * command body first, and this class then appends a SnapTo element.
 */
package unnamed;

import android.location.Location;

import java.util.List;

import org.w3c.dom.Element;

public class AddPolylineLayer extends CreateObjectCommand {
    public AddPolylineLayer(ApiContext context, AddSymbolCallback callback, MapPoint layer, List<List<Location>> lineStrings, double scale, ItemInfo itemInfo, boolean ignoreErrors) {
        super(context, callback, layer, "LayerAddPolyline", lineStrings, scale, itemInfo, ignoreErrors);
    }

    @Override
    public void fillCommand(Element command) {
        super.fillCommand(command);
        Element snapTo = addChild(command, "SnapTo");
        snapTo.setAttribute("scale", "" + scale);
        // ignoreErrors drives both snap flags together, so node and end snapping are either both
        // Yes or both No.
        snapTo.setAttribute("snapToNode", ignoreErrors ? "Yes" : "No");
        snapTo.setAttribute("snapToEnd", ignoreErrors ? "Yes" : "No");
    }
}
