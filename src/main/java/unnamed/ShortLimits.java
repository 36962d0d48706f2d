/*
 * Holds 65535, the largest value of a 16-bit unsigned quantity.
 */
package unnamed;

public final class ShortLimits {

    public static final int MAX_UNSIGNED_SHORT = 0xFFFF;
}
