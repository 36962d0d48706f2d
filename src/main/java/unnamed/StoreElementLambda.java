/*
 * Two-argument lambda that stores each ContextElement it receives into a shared array. It advances
 * a shared IntRef after each store, so successive calls fill consecutive slots starting from the
 * counter's current value.
 */
package unnamed;

public final class StoreElementLambda extends Lambda implements BinaryFunction {
   public final ContextChain[] elements;
   public final IntRef index;

   public StoreElementLambda(ContextChain[] elements, IntRef index) {
      super(2);
      this.elements = elements;
      this.index = index;
   }

   @Override
   public Object invoke(Object unit, Object element) {
      this.storeElement((UnitValue)unit, (ContextElement)element);
      return UnitValue.INSTANCE;
   }

   public final void storeElement(@NotNull UnitValue unit, @NotNull ContextElement element) {
      Intrinsics.checkNotNullParameter(unit, "<anonymous parameter 0>");
      Intrinsics.checkNotNullParameter(element, "element");
      // Post-increment writes at the current index, then advances it. The array must have room for
      // every call, or ArrayIndexOutOfBoundsException is thrown.
      this.elements[this.index.element++] = element;
   }
}
