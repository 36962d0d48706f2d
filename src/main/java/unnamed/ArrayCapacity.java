/*
 * Computes a grown array capacity. It takes the old size plus half, raises that to the minimum if
 * needed, and caps it near Integer.MAX_VALUE.
 */
package unnamed;

public final class ArrayCapacity {
   public ArrayCapacity(ld0 marker) {
      this();
   }

   public final int newCapacity(int oldCapacity, int minCapacity) {
      int newCapacity = oldCapacity + (oldCapacity >> 1);
      // Example: old 10 and min 12 give 15, while old 10 and min 20 give 20.
      newCapacity = newCapacity - minCapacity < 0 ? minCapacity : newCapacity;
      newCapacity = newCapacity - 2147483639 > 0 ? (minCapacity > 2147483639 ? Integer.MAX_VALUE : 2147483639) : newCapacity;
      return newCapacity;
   }

   public ArrayCapacity() {}
}
