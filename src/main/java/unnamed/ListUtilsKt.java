/*
 * Wraps one object in a one-element list built over a new array.
 */
package unnamed;

import java.util.List;

public final class ListUtilsKt {
    public static List listOf(Object o) {
        return ArraysKt.asList(new Object[]{o});
    }
}
