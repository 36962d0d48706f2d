package unnamed;

/**
 * Longitude of the left edge of tile column 0.
 */
public enum LonOffset implements Named2 {
    ZeroLon_minus_180("-180.00"),
    ZeroLon_0("0.00"),
    ZeroLon_180("180.00");

    /** The text shown in the spinner and stored in the layer settings. */
    public final String value;

    LonOffset(String value) {
        this.value = value;
    }

    @Override
    public String getName() {
        return value;
    }
}
