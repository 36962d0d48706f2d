package unnamed;

/**
 * Direction in which tile column numbers grow: right from the left edge or left from the right edge.
 */
public enum LonDirection implements Named2 {
    LonRight("Right"),
    LonLeft("Left");

    /** The text shown in the spinner and stored in the layer settings. */
    public final String value;

    LonDirection(String value) {
        this.value = value;
    }

    @Override
    public String getName() {
        return value;
    }
}
