/*
 * Wraps one element in a one-item array and passes it to ArrayListUtil.asList.
 */
package unnamed;

import java.util.List;

public final class ObjectListUtil {
    public static List listOf(Object element) {
        return ArrayListUtil.asList(new Object[]{element});
    }
}
