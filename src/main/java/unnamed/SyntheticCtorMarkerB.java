/*
 * Empty class; the constructor taking a marker just calls the no-argument constructor.
 */
package unnamed;

public final class SyntheticCtorMarkerB {
    public SyntheticCtorMarkerB(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    public SyntheticCtorMarkerB() {
    }
}
