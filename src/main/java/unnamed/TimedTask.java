/*
 * Runnable base with a mutable time and task context. Its priority is the context's mode; the
 * no-argument form uses time 0 and the default context.
 */
package unnamed;

@InternalApi
public abstract class TimedTask implements Runnable {
   @DefaultImplMarker
   public long time;
   @NotNull
   @DefaultImplMarker
   public TaskContext scheduler;

   public TimedTask(long time, @NotNull TaskContext scheduler) {
      super();
      this.time = time;
      this.scheduler = scheduler;
   }

   public final int getPriority() {
      return this.scheduler.getMode();
   }

   public TimedTask() {
      this(0L, TaskContexts.DEFAULT);
   }
}
