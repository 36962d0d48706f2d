/*
 * Empty class whose marker-taking constructor just delegates to the no-argument one.
 */
package unnamed;

public final class EmptyHolder2 {

    public static final EmptyHolder2 INSTANCE = null;

    public EmptyHolder2() {
    }

    public EmptyHolder2(DefaultConstructorMarker marker) {
        this();
    }

}
