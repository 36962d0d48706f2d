/*
 * Empty class whose marker-taking constructor just delegates to the no-argument constructor.
 */
package unnamed;

public final class DefaultCtorMarker {
    public DefaultCtorMarker() {
    }

    public DefaultCtorMarker(@SuppressWarnings("unused") ConstructorMarker defaultCtorMarker) {
        this();
    }
}
