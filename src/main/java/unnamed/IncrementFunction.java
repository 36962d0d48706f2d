/*
 * Two-argument function that ignores its element and returns the count plus one, so 3 becomes 4.
 * invoke first unboxes count as a Number and casts element to ContextElement.
 */
package unnamed;

public final class IncrementFunction extends Lambda implements BinaryFunction {
   public static final IncrementFunction INSTANCE = new IncrementFunction();

   public IncrementFunction() {
      super(2);
   }

   @Override
   public Object invoke(Object count, Object element) {
      return this.apply(count, element);
   }

   public Object apply(Object count, Object element) {
      return this.increment(((Number)count).intValue(), (ContextElement)element);
   }

   @NotNull
   public final Integer increment(int count, @NotNull ContextElement element) {
      return count + 1;
   }

}
