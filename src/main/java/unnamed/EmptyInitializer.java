/*
 * Holds one static entry point with an empty body, so it can be called from anywhere without any
 * setup.
 */
package unnamed;

public final class EmptyInitializer {
    /** Does nothing. */
    public static void initialize() {}
}
