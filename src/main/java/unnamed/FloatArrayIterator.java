/*
 * Walks a float array from index 0, with position as the next index to read.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class FloatArrayIterator extends PrimitiveIterator {
   public int position;
   @NotNull
   public final float[] array;

   public FloatArrayIterator(@NotNull float[] array) {
      super();
      Intrinsics.checkNotNullParameter(array, "array");
      this.array = array;
   }

   @Override
   public float nextFloat() {
      try {
         return array[position++];
      } catch (ArrayIndexOutOfBoundsException e) {
         // Undoing the increment keeps position at array.length after an overrun, so hasNext stays
         // false and each further call throws again.
         --position;
         throw new NoSuchElementException(e.getMessage());
      }
   }

   @Override
   public boolean hasNext() {
      return position < array.length;
   }
}
