/*
 * Uninstantiable holder; its constructor always throws AssertionError.
 */
package unnamed;

/**
 * Debugger helpers
 */

public final class DebugHelpers {
    public DebugHelpers() {
        throw new AssertionError("Debug should not be instantiated");
    }

}
