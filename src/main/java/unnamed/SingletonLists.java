/*
 * Wraps one element in a list built by CollectionsKt.listOf.
 */
package unnamed;

import java.util.List;

public final class SingletonLists {
  public static List singletonList(Object element) {
    return CollectionsKt.listOf(new Object[]{element});
  }
}
