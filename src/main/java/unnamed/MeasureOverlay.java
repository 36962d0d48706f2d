package unnamed;

import ru.com.fendania.zulumobile.core.MapViewState;

/**
 * A vector layer or overlay drawn over the tiles in the map's GL canvas, with coordinates relative
 * to the view center.
 */
public interface MeasureOverlay extends MapLayer2 {

    void draw(Canvas2 canvas, MapViewState state);

    /** Draw order among the overlays; larger values are drawn later. */
    int getZOrder();

    /** A layer that is not listed in the map contents. */
    boolean isHidden();

    /** A layer that TileMapLayers.removeLayersOf may take off the map. */
    boolean isRemovable();

    /** Whether a tap on the map may select this layer's objects. */
    boolean isTappable();

    /** Whether the layer takes part in the map's tools (editing, measuring). */
    boolean isInteractive();

    /** Whether draw has anything to paint. */
    boolean shouldDraw();
}
