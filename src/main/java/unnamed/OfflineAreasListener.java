package unnamed;

import java.util.List;

/**
 * Receives the offline areas a layer offers (GetLayerOfflineAreas); the list is empty on failure.
 */
public interface OfflineAreasListener {
    void onAreasLoaded(boolean success, MapPoint layer, List<OfflineArea> areas);
}
