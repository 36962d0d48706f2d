/*
 * Class whose static NONE field is always null; the marker constructor just calls the no-argument
 * one.
 */
package unnamed;

public final class EmptyHolder5 {
    public static final EmptyHolder5 NONE;

    public EmptyHolder5() {
    }

    public EmptyHolder5(DefaultConstructorMarker marker) {
        this();
    }

    static {
        EmptyHolder5 empty = null;
        NONE = empty;
    }
}
