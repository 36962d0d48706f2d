/*
 * Half-open range checks via compareTo: contains accepts values from the start up to, but not
 * including, the end, and [3, 3) is empty and contains nothing.
 */
package unnamed;

public final class RangeUtil {
    public static <T extends Comparable<? super T>> boolean contains(@NotNull OpenEndRange<T> range, @NotNull T value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return value.compareTo(range.getStart()) >= 0 && value.compareTo(range.getEndExclusive()) < 0;
    }

    public static <T extends Comparable<? super T>> boolean isEmpty(@NotNull OpenEndRange<T> range) {
        return range.getStart().compareTo(range.getEndExclusive()) >= 0;
    }
}
