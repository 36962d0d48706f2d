/*
 * Wraps a broadcast channel in a coroutine job so that the job's lifecycle drives the channel.
 * Normal completion closes the channel with no cause, a failure closes it with the failure, and
 * cancellation cancels the channel before the job finishes cancelling. Send, select, subscription
 * and close-handler calls pass straight to the wrapped channel. The coroutine itself also serves
 * as the send-channel view.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.JobCancellationException;

@SourceMap("SMAP\nBroadcast.kt\nKotlin\n*S Kotlin\n*F\n"
           + "+ 1 Broadcast.kt\n"
           + "kotlinx/coroutines/channels/BroadcastCoroutine\n"
           + "+ 2 JobSupport.kt\n"
           + "kotlinx/coroutines/JobSupport\n"
           + "*L\n"
           + "1#1,202:1\n"
           + "706#2,2:203\n"
           + "706#2,2:205\n"
           + "*S KotlinDebug\n"
           + "*F\n"
           + "+ 1 Broadcast.kt\n"
           + "kotlinx/coroutines/channels/BroadcastCoroutine\n"
           + "*L\n"
           + "152#1:203,2\n"
           + "157#1:205,2\n"
           + "*E\n")
public class BroadcastCoroutine<E> extends CoroutineBase<UnitValue> implements
    MutableCollectionView<E>, BroadcastChannel<E> {
  /**
   * Channel that receives every delegated send, and that is closed or cancelled when this
   * coroutine ends.
   */
  public final @NotNull BroadcastChannel<E> channel;

  public BroadcastCoroutine(@NotNull ContextChain parentContext,
      @NotNull BroadcastChannel<E> channel, boolean active) {
    super(parentContext, false, active);
    this.channel = channel;
    // Registers the Job element of the parent context as this coroutine's parent once the channel
    // field is assigned.
    initParentJob(parentContext.getElement(Job.KEY));
  }

  public final @NotNull BroadcastChannel<E> getChannel() {
    return this.channel;
  }

  @Override
  public void onValue(final @NotNull UnitValue value) {
    // Normal completion closes the channel with no cause.
    channel.close(null);
  }

  @Override
  public boolean close(@Nullable2 Throwable cause) {
    boolean res = channel.close(cause);
    // start() runs after closing, so a coroutine created inactive is still started. The returned
    // value is the channel's own answer to the close request.
    start();
    return res;
  }

  @Override
  public void onException(@NotNull Throwable cause, boolean handled) {
    // If closing the channel with the cause succeeds, receivers see the failure and nothing else
    // is reported. Otherwise an unhandled cause goes to the context's exception handler so it is
    // not dropped.
    if (channel.close(cause)) return;
    if (!handled) {
      CoroutineExceptionHandlerKt.handleUncaughtException(getContext(), cause);
    }
  }

  @Override
  public void invokeOnClose(@NotNull Transformer2<? super Throwable, UnitValue> handler) {
    channel.invokeOnClose(handler);
  }

  @Override
  public boolean isClosedForSend() {return channel.isClosedForSend();}

  @Override
  @DeprecatedApi(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
  public final boolean cancel(Throwable cause) {
    // A null cause is replaced with a JobCancellationException naming this job. This legacy
    // signature returns true in every case.
    cancelInternal(cause != null ? cause : new JobCancellationException(JobSupport.nameOf(this), null, this));
    return true;
  }

  @Override
  public final void cancel(@Nullable2 CancellationException cause) {
    cancelInternal(
        cause != null ? cause : new JobCancellationException(JobSupport.nameOf(this), null, this));
  }

  @Override
  public void cancelInternal(@NotNull Throwable cause) {
    // The cause is converted into a CancellationException so the channel and the job share one
    // exception. The channel is cancelled before the job's own cancellation is finished.
    CancellationException exception = JobSupport.toCancellationException(this, cause, null, 1, null);
    channel.cancel(exception);
    finishCancel(exception);
  }

  @Override
  public @NotNull SendChannel<E> asSendChannel() {
    // Returns this coroutine rather than the channel, so sends still pass through the delegating
    // methods below.
    return this;
  }

  @Override
  public @NotNull SelectClause2<E, SendChannel<E>> getOnSend() {
    return channel.getOnSend();
  }

  @Override
  public @Nullable2 Object send(E element, @NotNull Continuation<? super UnitValue> $completion) {
    return channel.send(element, $completion);
  }

  @Override
  public @NotNull Object sendImmediate(E element) {
    return channel.sendImmediate(element);
  }

  @DeprecatedApi(level = DeprecationLevel.ERROR, message = "Deprecated in the favour of 'trySend' "
                                                           + "method", replaceWith = @ReplaceWith(
      expression = "trySend(element).isSuccess",
      imports = {}))
  @Override
  public boolean offer(E element) {
    return channel.offer(element);
  }

  @Override
  public @NotNull ReceiveChannel<E> openSubscription() {
    return channel.openSubscription();
  }

  @Override
  public boolean isActive() {
    return super.isActive();
  }
}
