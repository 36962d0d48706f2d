/*
 * Wraps one object in an array and returns ArrayLists.asList over it.
 */
package unnamed;

import java.util.List;

public final class Lists {
    public static List singletonList(Object obj) {
        return ArrayLists.asList(new Object[]{obj});
    }
}
