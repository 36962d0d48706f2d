package unnamed;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe size and emptiness checks for collections, maps, arrays and strings.
 */
public final class Collections2 {

    private Collections2() {
    }

    /**
     * Number of elements; 0 for null.
     */
    public static int count(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static int sizeOf(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static int length(Object[] array) {
        return array == null ? 0 : array.length;
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return c != null && !c.isEmpty();
    }

    public static boolean isNotEmpty(CharSequence s) {
        return s != null && s.length() > 0;
    }

    public static boolean hasItems(Collection<?> c) {
        return c != null && !c.isEmpty();
    }

    public static boolean hasEntries(Map<?, ?> m) {
        return m != null && !m.isEmpty();
    }

    /**
     * True when s holds at least one character that is not whitespace.
     */
    public static boolean hasText(CharSequence s) {
        return StringUtils.hasText(s);
    }
}
