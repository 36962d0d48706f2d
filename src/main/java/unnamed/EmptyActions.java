/*
 * Offers a static action that does nothing, for callers that need one.
 */
package unnamed;

public final class EmptyActions {
    public static final void noOp() {
    }
}
