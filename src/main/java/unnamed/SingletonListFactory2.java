/*
 * Puts one element into a one-item array and returns it as a List through ArraysKt.asList.
 */
package unnamed;

import java.util.List;

public final class SingletonListFactory2 {
	public static List asList(final Object element) {
		return ArraysKt.asList(new Object[]{element});
	}
}
