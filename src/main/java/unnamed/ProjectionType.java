package unnamed;

/**
 * Projection of a tile server's tiles: Web Mercator (EPSG:3857) or World Mercator (EPSG:3395), which URLTileLoader corrects to 3857.
 */
public enum ProjectionType implements Named2 {
    EPSG_3857("EPSG:3857"),
    EPSG_3395("EPSG:3395");

    /** The text shown in the spinner and stored in the layer settings. */
    public final String value;

    ProjectionType(String value) {
        this.value = value;
    }

    @Override
    public String getName() {
        return value;
    }
}
