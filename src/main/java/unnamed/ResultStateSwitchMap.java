/*
 * Table from ResultState ordinal to case number, filled once at class load: Done gives 1, Ready
 * gives 2 and other constants 0, and a constant missing at run time is skipped.
 */
package unnamed;

/**
 * Maps {@link ResultState} constants to switch case indices.
 */
public final class ResultStateSwitchMap {
    public static final int[] $SwitchMap$unnamed$ResultState;

    static {
        int[] mapping = new int[ResultState.values().length];
        try {
            mapping[ResultState.Done.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ResultState.Ready.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$ResultState = mapping;
    }
}
