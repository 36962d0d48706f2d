/*
 * Wraps two values, in order, as a two-element list via ArraysKt.asList.
 */
package unnamed;

import java.util.List;

public final class ListOf2Util {
    public static List listOf(Object t1, Object t2) {
        return ArraysKt.asList(new Object[]{t1, t2});
    }
}
