/*
 * A layers watcher that registers itself when it is built or given a new context. Its scheduleInit
 * posts a task to a handler with zero delay instead of running the superclass step inline.
 */
package unnamed;

import android.content.Context;

public final class DelayedInitView extends LayersWatcher {
   public Context context;

   public Object data;

   // Lets the posted task reach the superclass implementation
   public static void accessSuperScheduleInit(DelayedInitView view) {
      view.superScheduleInit();
   }

   public static DelayedInitView create(Context context) {
      return new DelayedInitView(context);
   }

   public static DelayedInitView createWithData(Context context, Object data) {
      return new DelayedInitView(context, data);
   }

   private void initialize() {
      this.register();
   }

   @Override
   public void scheduleInit() {
      // Even a zero delay defers the work to the handler's queue, so the caller returns before the
      // task runs.
      TokenizedMainHandler.postDelayedWithToken("", new RunnableTask(this), 0L);
   }

   /**
    * With this constructor, data stays null.
    */
   public DelayedInitView(Context context) {
      this.context = context;
      this.initialize();
   }

   public DelayedInitView(Context context, Object data) {
      this.context = context;
      this.data = data;
      this.initialize();
   }

   /**
    * Swaps the context and runs registration again; data is left as it was.
    */
   public void attachContext(Context context) {
      this.context = context;
      this.initialize();
   }

   private void superScheduleInit() {
      super.scheduleInit();
   }
}
