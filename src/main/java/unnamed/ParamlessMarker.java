/*
 * Final class with no state; its marker-taking constructor only delegates to the no-argument one.
 */
package unnamed;

public final class ParamlessMarker {
    public ParamlessMarker() {
        super();
    }

    public ParamlessMarker(ConstructorMarker marker) {
        this();
    }

}
