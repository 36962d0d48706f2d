/*
 * Builds a one-element Object array and returns whatever pm1.a produces from it as a List.
 */
package unnamed;

import java.util.List;

public final class ListUtils {

    public static List listOf(Object element) {
        return pm1.a(new Object[]{element});
    }
}
