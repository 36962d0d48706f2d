/*
 * Table from ScheduleMode ordinal to case number, filled once at class load: FIXED_PERIOD gives 1,
 * FIXED_DELAY gives 2 and others 0, and a missing constant is skipped.
 */
package unnamed;

/**
 * Maps {@link ScheduleMode} constants to switch case indices.
 */
public final class ScheduleModeSwitchMap {
    public static final int[] $SwitchMap$unnamed$ScheduleMode;

    static {
        int[] mapping = new int[ScheduleMode.values().length];
        try {
            mapping[ScheduleMode.FIXED_PERIOD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ScheduleMode.FIXED_DELAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$ScheduleMode = mapping;
    }
}
