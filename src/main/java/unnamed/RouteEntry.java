package unnamed;

import android.util.Pair;

import org.w3c.dom.Element;

import java.util.List;

import ru.com.fendania.zulumobile.utils.PointD;

/**
 * One edit collected in a RouteBuffer. Offline it is applied to the stored symbol it edits (the
 * moved vertex pairs are collected for translateGeometries); online it writes its own element
 * into the LayerBatchEdit command.
 */
public abstract class RouteEntry {

    /**
     * The stored symbol this entry edits, looked up by the element id getElementId gives; an entry
     * that creates a new object returns a new symbol instead.
     */
    public OfflineSymbol findSymbol(String layerId) {
        return OfflineModeHelper.findLayer(layerId, getElementId());
    }

    /**
     * The element id (sys name) of the object this entry edits.
     */
    public abstract String getElementId();

    public abstract void applyTo(OfflineSymbol symbol, List<Pair<PointD, PointD>> points);

    public abstract void writeXml(ZuluServerTask task, Element parent);
}
