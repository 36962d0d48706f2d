/*
 * Static method with an empty body, for callers needing a no-op call.
 */
package unnamed;

public final class NoOp {

  public static void doNothing() {}
}
