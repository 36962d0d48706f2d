package unnamed;

/**
 * Direction in which tile row numbers grow: down from the top edge or up from the bottom edge.
 */
public enum LatDirection implements Named2 {
    LatDown("Down"),
    LatUp("Up");

    /** The text shown in the spinner and stored in the layer settings. */
    public final String value;

    LatDirection(String value) {
        this.value = value;
    }

    @Override
    public String getName() {
        return value;
    }
}
