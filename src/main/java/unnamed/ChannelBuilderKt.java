/*
 * Builds broadcast channels whose values are produced by a coroutine. `broadcast` resolves the
 * coroutine context from the scope, creates the channel and wraps both in a coroutine object that
 * is returned as the channel itself. `broadcastFrom` builds on it to forward an existing receive
 * channel, running on a global, unconfined scope. Each `$default` variant fills in omitted
 * arguments from a bit mask and then delegates.
 */
package unnamed;

@SourceDebugExtension({"SMAP\nBroadcast.kt\nKotlin\n*S Kotlin\n*F\n+ 1 Broadcast.kt\nkotlinx/coroutines/channels/BroadcastKt\n+ 2 CoroutineExceptionHandler.kt\nkotlinx/coroutines/CoroutineExceptionHandlerKt\n*L\n1#1,202:1\n48#2,4:203\n*S KotlinDebug\n*F\n+ 1 Broadcast.kt\nkotlinx/coroutines/channels/BroadcastKt\n*L\n51#1:203,4\n*E\n"})
public final class ChannelBuilderKt {
    @Deprecated(level = DeprecationLevel.WARNING, message = "BroadcastChannel is deprecated in the favour of SharedFlow and is no longer supported")
    @NotNull
    @ChannelApi
    public static final <E> BroadcastChannel<E> broadcast(@NotNull CoroutineScope coroutineScope, @NotNull CoroutineContext context, int i, @NotNull CoroutineStart coroutineStart, @Nullable Function1<? super Throwable, Unit> function1,
            @NotNull @BuilderInference Function2<? super ProducerScope<? super E>, ? super Continuation<? super Unit>, ? extends Object> block) {
        CoroutineContext newCoroutineContext = CoroutineContextKt.newCoroutineContext(coroutineScope, context);
        // The channel is sized by the capacity argument `i`; `broadcast$default` passes 1 when the
        // caller omits it.
        BroadcastChannel BroadcastChannel = BroadcastKt.BroadcastChannel(i);
        // A lazy start gets a coroutine that keeps `block` so it can start it later; any other
        // start mode gets one given `true` instead of the block.
        BroadcastCoroutine lazyBroadcastCoroutine = coroutineStart.isLazy() ? new LazyBroadcastCoroutine(newCoroutineContext, BroadcastChannel, block) : new BroadcastCoroutine(newCoroutineContext, BroadcastChannel, true);
        if (function1 != null) {
            // The completion handler is attached before `start`, so even an immediately finishing
            // body still triggers it.
            lazyBroadcastCoroutine.invokeOnCompletion(function1);
        }
        // The coroutine passes itself as the receiver, so `block` runs with the returned object as
        // its ProducerScope.
        lazyBroadcastCoroutine.start(coroutineStart, lazyBroadcastCoroutine, block);
        return lazyBroadcastCoroutine;
    }

    // Each set bit in `i2` replaces one argument with a default: 1 sets an empty context, 2 sets
    // capacity 1, 4 sets LAZY start and 8 sets no completion handler. For example, mask 1 (as
    // `broadcastFrom` passes) replaces only the context.
    public static BroadcastChannel broadcast$default(CoroutineScope coroutineScope, CoroutineContext context, int i, CoroutineStart coroutineStart, Function1 function1, Function2 block, int i2, Object obj) {
        if ((i2 & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        if ((i2 & 2) != 0) {
            i = 1;
        }
        if ((i2 & 4) != 0) {
            coroutineStart = CoroutineStart.LAZY;
        }
        if ((i2 & 8) != 0) {
            function1 = null;
        }
        return broadcast(coroutineScope, context, i, coroutineStart, function1, block);
    }

    @Deprecated(level = DeprecationLevel.WARNING, message = "BroadcastChannel is deprecated in the favour of SharedFlow and is no longer supported")
    @NotNull
    @ChannelApi
    public static final <E> BroadcastChannel<E> broadcastFrom(@NotNull ReceiveChannel<? extends E> receiveChannel, int i, @NotNull CoroutineStart start) {
        // Values are forwarded on GlobalScope with the Unconfined dispatcher, not in the caller's
        // scope.
        CoroutineScope scope = CoroutineScopeKt.plus(GlobalScope.INSTANCE, Dispatchers.getUnconfined());
        CoroutineExceptionHandlerKey key = CoroutineExceptionHandler.Key;
        // The null context is replaced by EmptyCoroutineContext through mask bit 1. The completion
        // handler and the body are both built around the source channel.
        return broadcast$default(CoroutineScopeKt.plus(scope, new BroadcastExceptionHandler(key)), null, i, start, new BroadcastCompletionHandler(receiveChannel), new BroadcastForwardBlock(receiveChannel, null), 1, null);
    }

    // Bit 1 of `i2` sets capacity 1 and bit 2 sets LAZY start.
    public static BroadcastChannel broadcastFrom$default(ReceiveChannel receiveChannel, int i, CoroutineStart coroutineStart, int i2, Object obj) {
        if ((i2 & 1) != 0) {
            i = 1;
        }
        if ((i2 & 2) != 0) {
            coroutineStart = CoroutineStart.LAZY;
        }
        return broadcastFrom(receiveChannel, i, coroutineStart);
    }
}
