/*
 * Holds one Disposable in a final field; toString prints it wrapped as WaiterEB(...).
 */
package unnamed;

public final class WaiterHolder {
   @NotNull
   @DefaultImplMarker
   public final Disposable waiter;

   public WaiterHolder(@NotNull Disposable waiter) {
      super();
      this.waiter = waiter;
   }

   @Override
   @NotNull
   public String toString() {
      return "WaiterEB(" + this.waiter + ')';
   }
}
