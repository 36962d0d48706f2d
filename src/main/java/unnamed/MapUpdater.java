package unnamed;

import ru.com.fendania.zulumobile.core.MapTreeNode;
import ru.com.fendania.zulumobile.core.MapViewState;

/**
 * A map event: run once (update), it acts on the current map (apply), usually by visiting the
 * nodes of its tile tree (processNode), and gives the view state it worked with.
 */
public interface MapUpdater {

    MapViewState update();

    void apply(TileMapLayers map);

    void processNode(MapTreeNode node);
}
