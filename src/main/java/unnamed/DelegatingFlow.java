/*
 * Read-only flow wrapper. It forwards collection, the replay cache and the current value to the
 * flow it wraps, and keeps a job reference alongside. Buffering goes through
 * StateFlowSupport.fuse, with this wrapper as the source.
 */
package unnamed;

import java.util.List;

public final class DelegatingFlow<T>
   implements StateValueFlow<T>, CancellationAwareFlow<T>, BufferableFlow<T> {
   @Nullable2
   public final Job job;
   public final StateValueFlow<T> delegate;

   public DelegatingFlow(@NotNull StateValueFlow<? extends T> flow, @Nullable2 Job job) {
      this.job = job;
      // The cast widens `? extends T` to T. This class only reads values through the delegate.
      this.delegate = (StateValueFlow<T>) flow;
   }

   @Override
   @Nullable2
   public Object collect(@NotNull ValueEmitter<? super T> collector, @NotNull Continuation<?> continuation) {
      return this.delegate.collect(collector, continuation);
   }

   @Override
   @NotNull
   public List<T> getReplayCache() {
      return this.delegate.getReplayCache();
   }

   @Override
   @NotNull
   public Flow<T> buffer(@NotNull ContextChain context, int capacity, @NotNull OverflowPolicy onBufferOverflow) {
      // Returns a fused flow built from this wrapper, not a call on the delegate.
      return StateFlowSupport.fuse(this, context, capacity, onBufferOverflow);
   }

   @Override
   public T getValue() {
      return this.delegate.getValue();
   }
}
