package unnamed;

/**
 * Access tag of CursorRowIterator's two-argument constructor (the kind of marker the compiler
 * adds for a private constructor called from a nested class); callers pass null.
 */
public final class PolyObjectCursorAccess {

    private PolyObjectCursorAccess() {
    }
}
