/*
 * Empty class whose marker-taking constructor just delegates to the no-argument one.
 */
package unnamed;

public final class HelperHolder {

    public HelperHolder() {
    }

    public HelperHolder(DefaultConstructorMarker marker) {
        this();
    }
}
