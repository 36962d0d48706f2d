package unnamed;

import ru.com.fendania.zulumobile.core.LayerDescription;

/**
 * Chooses which stored layer descriptions a layer list shows.
 */
public interface LayerFilter {
    boolean accept(/*nullable*/LayerDescription layer);
}
