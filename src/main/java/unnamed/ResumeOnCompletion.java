/*
 * Handler that, when invoked with a cause, reads the job's state and offers it to a select clause.
 * An exceptional completion is passed as is; any other state is unboxed first. invoke forwards to
 * onCancellation and returns Unit.
 */
package unnamed;

public final class ResumeOnCompletion extends JobBoundScope {
   public final JobSupport job2;
   @NotNull
   public final SelectBuilder2<?> continuation;

   public ResumeOnCompletion(JobSupport job, SelectBuilder2 select) {
      super();
      this.job2 = job;
      this.continuation = select;
   }

   @Override
   public void onCancellation(@Nullable2 Throwable cause) {
      Object state = this.job2.getState();
      Object selectResult;
      if (state instanceof CompletedExceptionally) {
         selectResult = state;
      } else {
         selectResult = JobStateHelper.unboxState(state);
      }

      this.continuation.trySelect(this.job2, selectResult);
   }

   @Override
   public Object invoke(Object cause) {
      this.onCancellation((Throwable)cause);
      return UnitValue.INSTANCE;
   }
}
