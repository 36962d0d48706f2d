/*
 * Cancellation handler that passes the possibly null cancellation cause on to a stored callback.
 */
package unnamed;

public final class InvokeOnCancel extends CancellationHandler {
   @NotNull
   public final Function1<Throwable, Unit> callback;

   public InvokeOnCancel(@NotNull Function1<? super Throwable, Unit> function1) {
      this.callback = (Function1<Throwable, Unit>)function1;
   }

   @Override
   public Object invoke(Object o) {
      this.onCancellation((Throwable)o);
      return Unit.INSTANCE;
   }

   @Override
   public void onCancellation(@Nullable2 Throwable throwable) {
      this.callback.invoke(throwable);
   }

   @Override
   @NotNull
   public String toString() {
      // The text shows the callback's simple class name and this handler's address in hex.
      return "InvokeOnCancel[" + ObjectStrings.classSimpleName(this.callback) + '@' + ObjectStrings.hexAddress(this) + ']';
   }
}
