/*
 * At class load, builds an int table indexed by LazyMode ordinal. Entries 1, 2 and 3 select the
 * switch branch for SYNCHRONIZED, PUBLICATION and NONE.
 */
package unnamed;

/**
 * Maps each lazy mode to its case index in a switch.
 */
public final class LazyModeSwitchMap {
    public static final int[] $SwitchMap$unnamed$LazyMode;

    static {
        int[] ordinals = new int[LazyMode.values().length];
        // Each slot is filled in its own guarded block, so a constant missing at run time leaves
        // its slot at 0 and the other slots are still filled.
        try {
            ordinals[LazyMode.SYNCHRONIZED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[LazyMode.PUBLICATION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[LazyMode.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$LazyMode = ordinals;
    }
}
