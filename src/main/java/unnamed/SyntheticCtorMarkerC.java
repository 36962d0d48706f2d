/*
 * Empty class with two constructors, the marker-taking one delegating to the other.
 */
package unnamed;

public final class SyntheticCtorMarkerC {
    public SyntheticCtorMarkerC(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    public SyntheticCtorMarkerC() {
    }
}
