package unnamed;

/**
 * Edge length in pixels of a tile server's tiles.
 */
public enum TileSizeType implements Named2 {
    Nornal("256"),
    Double("512");

    /** The text shown in the spinner and stored in the layer settings. */
    public final String value;

    TileSizeType(String value) {
        this.value = value;
    }

    @Override
    public String getName() {
        return value;
    }
}
