/*
 * Empty class whose marker-taking constructor simply delegates to the no-argument one.
 */
package unnamed;

public final class SyntheticCtorMarkerA {
    public SyntheticCtorMarkerA(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    public SyntheticCtorMarkerA() {
    }
}
