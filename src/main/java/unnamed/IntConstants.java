/*
 * Singleton holder of int limits and bit widths, with two empty hooks. The instance is created
 * eagerly in the static initializer.
 */
package unnamed;

public final class IntConstants  {
    @NonNullable
    public static final IntConstants instance;
    public static final int intMin = Integer.MIN_VALUE;
    public static final int intMax = Integer.MAX_VALUE;
    public static final int nibbleBits = 4;
    public static final int intBits = 32;

    /**
     * Has an empty body, so calling it has no effect.
     */
    @SinceVersion(
            version = "1.3"
    )
    public static void warmUp() {
    }

    @SinceVersion(
            version = "1.3"
    )
    public static void release() {
    }

    static {
        // Runs once at class load, so instance is set before any access.
        IntConstants created = new IntConstants();
        instance = created;
    }
}
