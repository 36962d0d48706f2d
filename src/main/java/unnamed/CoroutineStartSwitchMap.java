/*
 * Builds, once at class load, a table from each CoroutineStart ordinal to a switch case number
 * from 1 to 4; any constant not assigned below stays 0.
 */
package unnamed;

/**
 * Maps {@link CoroutineStart} constants to switch indices.
 */
public final class CoroutineStartSwitchMap {
    public static final int[] $SwitchMap$unnamed$CoroutineStart;

    static {
        int[] mapping = new int[CoroutineStart.values().length];
        // Each assignment is guarded separately, so a missing constant raising NoSuchFieldError
        // leaves only its own slot at 0.
        try {
            mapping[CoroutineStart.DEFAULT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[CoroutineStart.ATOMIC.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[CoroutineStart.UNDISPATCHED.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[CoroutineStart.LAZY.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$unnamed$CoroutineStart = mapping;
    }
}
