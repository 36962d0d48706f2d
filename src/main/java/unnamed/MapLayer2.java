package unnamed;

import ru.com.fendania.zulumobile.utils.RectD;

/**
 * A layer of the current map: tile layers (LayerSource) and vector layers (MeasureOverlay) both
 * are one. The id is the LayerDescription id the map stores; levels are the zoom depths the layer
 * is shown at.
 */
public interface MapLayer2 {

    String getLayerId();

    /** Position of the layer in its map's list (tile layers are numbered from 0). */
    int getStatus();

    void setStatus(int status);

    /** Name shown to the user. */
    String getName();

    int getIcon();

    /** Whether the layer is switched on ("active" in the map's layer list). */
    boolean isVisible();

    void setVisible(boolean visible);

    /** A layer the map's layer list may hold; invalid layers are left out or refused for export. */
    boolean isValid();

    boolean isLocked();

    boolean isEditable();

    /** First zoom depth the layer is shown at. */
    int getRangeStart();

    /** Last zoom depth the layer is shown at. */
    int getRangeCount();

    void setRange(int start, int count);

    /** Extent as fractions of the world, 0..1 on both axes. */
    RectD getExtent(boolean load);

    void onPause();

    void onResume();

    void release();
}
