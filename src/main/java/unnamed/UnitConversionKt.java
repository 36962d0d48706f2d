/*
 * Converts values between DurationUnit and TimeUnit. Every conversion goes through
 * DurationUnit.getTimeUnit and TimeUnit.convert. convertDouble uses a whole-number factor in one
 * direction or the other so fractions survive, while the two long conversions truncate and
 * saturate as TimeUnit.convert does.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import kotlin.NoWhenBranchMatchedException;

public class UnitConversionKt {

    @SinceVersion(version = "1.3")
    public static final double convertDouble(double value, @NotNull DurationUnit sourceUnit, @NotNull DurationUnit targetUnit) {
        Intrinsics.checkNotNullParameter(sourceUnit, "sourceUnit");
        Intrinsics.checkNotNullParameter(targetUnit, "targetUnit");
        // Factor for moving to a finer or equal unit: seconds to milliseconds gives 1000, so 1.5 s
        // becomes 1500.0. Moving to a coarser unit truncates this factor to 0, which selects the
        // division branch.
        long convert = targetUnit.getTimeUnit().convert(1L, sourceUnit.getTimeUnit());
        if (convert > 0L) {
            return value * convert;
        }
        TimeUnit timeUnit = sourceUnit.getTimeUnit();
        // Reverse factor, always at least 1 here: milliseconds to seconds gives 1000, so 1500.0 ms
        // becomes 1.5 s.
        long divisor = timeUnit.convert(1L, targetUnit.getTimeUnit());
        return value / divisor;
    }

    @SinceVersion(version = "1.5")
    public static final long convertLong(long value, @NotNull DurationUnit sourceUnit, @NotNull DurationUnit targetUnit) {
        Intrinsics.checkNotNullParameter(sourceUnit, "sourceUnit");
        Intrinsics.checkNotNullParameter(targetUnit, "targetUnit");
        // TimeUnit.convert truncates toward zero and saturates at the long limits: 1999 ms in
        // seconds gives 1, and Long.MAX_VALUE days in nanoseconds gives Long.MAX_VALUE.
        return targetUnit.getTimeUnit().convert(value, sourceUnit.getTimeUnit());
    }

    @SinceVersion(version = "1.5")
    public static final long convertLongWhole(long value, @NotNull DurationUnit sourceUnit, @NotNull DurationUnit targetUnit) {
        Intrinsics.checkNotNullParameter(sourceUnit, "sourceUnit");
        Intrinsics.checkNotNullParameter(targetUnit, "targetUnit");
        // Same call as convertLong, so both return the same result for every input.
        return targetUnit.getTimeUnit().convert(value, sourceUnit.getTimeUnit());
    }

    @OptInRequirement(markerClass = DurationMarker.class)
    @SinceVersion(version = "1.8")
    @NotNull
    public static final DurationUnit toDurationUnit(@NotNull TimeUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "<this>");
        switch (unit) {
            case NANOSECONDS:
                return DurationUnit.NANOSECONDS;
            case MICROSECONDS:
                return DurationUnit.MICROSECONDS;
            case MILLISECONDS:
                return DurationUnit.MILLISECONDS;
            case SECONDS:
                return DurationUnit.SECONDS;
            case MINUTES:
                return DurationUnit.MINUTES;
            case HOURS:
                return DurationUnit.HOURS;
            case DAYS:
                return DurationUnit.DAYS;
            default:
                // Reached only for a TimeUnit constant other than the seven handled above.
                throw new NoWhenBranchMatchedException();
        }
    }

    @OptInRequirement(markerClass = DurationMarker.class)
    @SinceVersion(version = "1.8")
    @NotNull
    public static final TimeUnit toTimeUnit(@NotNull DurationUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "<this>");
        return unit.getTimeUnit();
    }
}
