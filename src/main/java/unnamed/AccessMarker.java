package unnamed;

/** Marks the extra constructors that only forward to the plain one; never instantiated. */
public final class AccessMarker {
    private AccessMarker() {
    }
}
