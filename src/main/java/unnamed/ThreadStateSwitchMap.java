/*
 * Maps each listed m80 constant's ordinal to a case number from 1 to 5 for switch statements;
 * ordinals of any other constants stay 0. Each entry is set in its own try, so a constant missing
 * at run time leaves only its own slot unset.
 */
package unnamed;

public final class ThreadStateSwitchMap {
    public static final int[] $SwitchMap$unnamed$m80;

    static {
        int[] map = new int[m80.values().length];
        try {
            map[m80.PARKING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[m80.BLOCKING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[m80.CPU_ACQUIRED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[m80.DORMANT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[m80.TERMINATED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$m80 = map;
    }
}
