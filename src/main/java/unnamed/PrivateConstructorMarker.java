/*
 * Empty class; the marker-taking constructor just delegates to the no-argument one.
 */
package unnamed;

public final class PrivateConstructorMarker {
    public PrivateConstructorMarker(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public PrivateConstructorMarker() {
    }
}
