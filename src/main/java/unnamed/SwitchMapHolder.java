/*
 * Maps each Variance ordinal to a fixed case number, IN 1, INVARIANT 2 and OUT 3, for switching on
 * Variance; an unmapped ordinal reads 0.
 */
package unnamed;

public final class SwitchMapHolder {
    public static final int[] VARIANCE_SWITCH_MAP;

    static {
        int[] map = new int[Variance.values().length];
        // Constants missing at runtime are simply left unmapped
        try {
            map[Variance.IN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[Variance.INVARIANT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[Variance.OUT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        VARIANCE_SWITCH_MAP = map;
    }
}
