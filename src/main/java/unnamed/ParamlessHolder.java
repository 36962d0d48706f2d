/*
 * Final class with only no-op constructors; the marker overload delegates to the no-argument one.
 */
package unnamed;

public final class ParamlessHolder {
    public ParamlessHolder() {
    }

    public ParamlessHolder(ConstructorMarker marker) {
        this();
    }
}
