/*
 * Stateless class; the marker constructor simply delegates to the no-argument one.
 */
package unnamed;

public final class EmptyHolder3 {
    public EmptyHolder3() {
    }

    public EmptyHolder3(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
