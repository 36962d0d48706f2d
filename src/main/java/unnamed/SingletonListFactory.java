/*
 * Wraps one object in a one-element array and returns that array as a list.
 */
package unnamed;

import java.util.List;

public final class SingletonListFactory {

    public static List listOf(Object instance) {
        Object[] items = new Object[]{instance};
        return ArraysKt.asList(items);
    }

}
