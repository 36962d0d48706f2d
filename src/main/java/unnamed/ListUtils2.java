/*
 * Builds a list holding just the given element, through ArraysKt.asList over a one-item array.
 */
package unnamed;

import java.util.List;

public final class ListUtils2 {
    public static List singletonList(Object element) {
        return ArraysKt.asList(new Object[]{element});
    }
}
