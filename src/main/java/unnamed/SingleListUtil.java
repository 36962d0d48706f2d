/*
 * Wraps one value as a single-element list via ArraysKt.asList.
 */
package unnamed;

import java.util.List;

public final class SingleListUtil {
    public static List listOf(Object t) {
        return ArraysKt.asList(new Object[]{t});
    }
}
