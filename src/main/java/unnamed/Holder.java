/*
 * Empty class with a no-argument constructor, plus an overload that ignores its marker argument
 * and delegates to it.
 */
package unnamed;

public final class Holder {
    public Holder(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public Holder() {
    }
}
