/*
 * Holds no state; the marker constructor only delegates to the no-argument one.
 */
package unnamed;

public final class ConstructorOnlyHelper {

    public ConstructorOnlyHelper() {

    }

    public ConstructorOnlyHelper(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
