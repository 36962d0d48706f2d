/*
 * Holds only a static method that does nothing; the marker constructor delegates to the
 * no-argument one.
 */
package unnamed;

public final class EmptyUtils {
    public static final void noOp() {
    }

    public EmptyUtils() {

    }

    public EmptyUtils(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
