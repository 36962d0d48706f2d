/*
 * Combines coroutine contexts and installs a context's thread-local elements around a block of
 * code. mergeContexts does the combining work: plusContext calls it only when the added context
 * reports the default-interceptor element, and newCoroutineContext calls it every time.
 * runWithContext and runUndispatched pair ThreadContext.updateThreadContext with
 * restoreThreadContext in a finally block. runWithContext also looks for a caller coroutine frame
 * that may take over the restore.
 */
package unnamed;

public final class CoroutineContextUtils {
    @NotNull
    public static final String COROUTINE_NAME_SEPARATOR = " @";

    /**
     * Folds a into an empty context with MergeFunction, which receives b by reference through an
     * ObjectRef and may replace it while folding. Whatever b has become is appended last, after
     * its own fold with FixedCombiner when b also contains the element.
     */
    public static final ContextChain mergeContexts(ContextChain a, ContextChain b, boolean isNewCoroutine) {
        boolean hasInterceptorA = containsDefaultInterceptor(a);
        boolean hasInterceptorB = containsDefaultInterceptor(b);
        // Fast path: plain concatenation when neither side needs folding
        if (!hasInterceptorA && !hasInterceptorB) {
            return a.plus(b);
        }
        // Fold the left context, passing the right one along by reference
        ObjectRef mutableBRef = new ObjectRef();
        mutableBRef.value = b;
        EmptyCoroutineContextImpl emptyContext = EmptyCoroutineContextImpl.INSTANCE;
        ContextChain merged = a.fold(emptyContext, new MergeFunction(mutableBRef, isNewCoroutine));

        if (hasInterceptorB) {
            // Fold what is left of the right context as well
            mutableBRef.value = ((ContextChain) mutableBRef.value).fold(emptyContext, FixedCombiner.INSTANCE);
        }
        return merged.plus((ContextChain) mutableBRef.value);
    }

    @Nullable2
    public static final String getContextName(@NotNull ContextChain context) {
        return null;
    }

    public static final boolean containsDefaultInterceptor(ContextChain context) {
        // Starts from FALSE and lets ContainsDefaultFlag combine each element into the running
        // result, so an empty context yields false.
        Boolean result = (Boolean) context.fold(Boolean.FALSE, ContainsDefaultFlag.INSTANCE);
        return result.booleanValue();
    }

    @ExperimentalAnnotation
    @NotNull
    public static final ContextChain plusContext(@NotNull ContextChain base, @NotNull ContextChain context) {
        if (!containsDefaultInterceptor(context)) {
            return base.plus(context);
        } else {
            return mergeContexts(base, context, false);
        }
    }

    @NotNull
    @DelicateApi
    public static final ContextChain newCoroutineContext(@NotNull CoroutineScope scope, @NotNull ContextChain context) {
        ContextChain newContext = mergeContexts(scope.getCoroutineContext(), context, true);
        // When the merged context has no ContextInterceptor element and is not the IO dispatcher
        // itself, the IO dispatcher is added as its default interceptor.
        return newContext != Dispatchers.getIoDispatcher() && newContext.getElement(ContextInterceptor.KEY) == null ? newContext.plus(Dispatchers.getIoDispatcher()) : newContext;
    }

    @Nullable2
    public static final StackFrameCoroutine<?> findCallerFrame(@NotNull CoroutineStackFrame frame) {
        CoroutineStackFrame current = frame;

        // Walks caller frames outward and returns the first StackFrameCoroutine found. It returns
        // null at a NoCallerFrame or at the end of the chain. The starting frame itself is never
        // tested for StackFrameCoroutine.
        while (!(current instanceof NoCallerFrame)) {
            current = current.getCallerFrame();
            if (current == null) {
                return null;
            }

            if (current instanceof StackFrameCoroutine) {
                return (StackFrameCoroutine) current;
            }
        }

        return null;
    }

    @Nullable2
    public static final StackFrameCoroutine<?> probeCoroutineFrame(@NotNull Continuation<?> continuation, @NotNull ContextChain context, @Nullable2 Object oldValue) {
        CoroutineStackFrame completion = !(continuation instanceof CoroutineStackFrame) ? null : ((CoroutineStackFrame) continuation);
        if (completion == null) {
            return null;
        } else {
            // Only a context carrying the NullContext element has its caller frame updated with
            // the saved thread state. Otherwise null is returned, and the caller restores the
            // state itself.
            if (context.getElement(NullContext.INSTANCE) != null) {
                StackFrameCoroutine caller = findCallerFrame(completion);
                if (caller != null) {
                    caller.updateContext(context, oldValue);
                }
                return caller;
            }
            return null;
        }
    }

    public static final <T> T runWithContext(@NotNull Continuation<?> continuation, @Nullable2 Object value, @NotNull Function0<? extends T> block) {
        ContextChain context = continuation.getContext();
        Object oldValue = ThreadContext.updateThreadContext(context, value);
        // NO_THREAD_ELEMENTS means the update changed nothing on this thread, so there is no frame
        // to probe.
        StackFrameCoroutine frame = oldValue != ThreadContext.NO_THREAD_ELEMENTS ? probeCoroutineFrame(continuation, context, oldValue) : null;

        Object result;
        try {
            result = block.invoke();
        } finally {
            InlineMarker.finallyStart(1);
            // The thread context is restored here unless a caller frame was found and reports
            // isRestored false; in that case the frame is left to restore it.
            if (frame == null || frame.isRestored()) {
                ThreadContext.restoreThreadContext(context, oldValue);
            }

            InlineMarker.finallyEnd(1);
        }

        return (T) result;
    }

    /**
     * Runs the block with the thread context updated for the given context and restores it afterwards.
     */
    public static final <T> T runUndispatched(@NotNull ContextChain context, @Nullable2 Object value, @NotNull Function0<? extends T> block) {
        Object oldValue = ThreadContext.updateThreadContext(context, value);
        Object result;
        try {
            result = block.invoke();
        } finally {
            InlineMarker.finallyStart(1);
            // Runs in finally, so the thread state is put back even when the block throws.
            ThreadContext.restoreThreadContext(context, oldValue);
            InlineMarker.finallyEnd(1);
        }
        return (T) result;
    }
}
