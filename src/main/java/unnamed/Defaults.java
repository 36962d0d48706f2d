/*
 * Empty final class whose marker-taking constructor ignores the marker and delegates to the
 * no-argument one.
 */
package unnamed;

public final class Defaults {
    public Defaults(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public Defaults() {
    }
}
