/*
 * Adapts a mutex into a three-argument function that builds a new cancel handler bound to that
 * mutex for each select session.
 */
package unnamed;

public final class CancelHandlerFactory extends Lambda<Function1<? super Throwable, ? extends UnitValue>> implements Function3<SelectSession<?>, Object, Object, Function1<? super Throwable, ? extends UnitValue>> {
   public final MutexLock callback;

   public CancelHandlerFactory(MutexLock mutex) {
      super(3);
      this.callback = mutex;
   }

   @Override
   @NotNull
   public final Function1<Throwable, UnitValue> invoke(@NotNull SelectSession<?> select, @Nullable Object owner, @Nullable Object extra) {
      // Only the owner reaches the handler; the select session and the extra argument are ignored.
      return new CancelHandler(this.callback, owner);
   }
}
