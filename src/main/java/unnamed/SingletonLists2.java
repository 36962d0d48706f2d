/*
 * Puts one object in a one-element array and returns it as a List.
 */
package unnamed;

import java.util.List;

public final class SingletonLists2 {
    public static List singletonList(Object o) {
        return ArraysKt.asList(new Object[] {o});
    }
}
