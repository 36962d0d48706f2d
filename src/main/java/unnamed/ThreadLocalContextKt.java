/*
 * Helpers that link a ThreadLocal to a coroutine context. asContextElement pairs the thread local
 * with a value in a ThreadLocalElement. isPresent and ensurePresent look up a ThreadLocalKey for
 * the same thread local in the caller's context. The forInline variants never return normally,
 * because throw null raises NullPointerException.
 */
package unnamed;

public final class ThreadLocalContextKt {
    @NotNull
    public static final <T> ReplyHandler<T> asContextElement(@NotNull ThreadLocal<T> $this$asContextElement, T value) {
        return new ThreadLocalElement<>(value, $this$asContextElement);
    }

    public static ReplyHandler asContextElement$default(ThreadLocal threadLocal, Object value, int mask, Object unused) {
        // Bit 1 of mask means no value was given, so the thread local's current value on the
        // calling thread is used.
        if ((mask & 1) != 0) {
            value = threadLocal.get();
        }
        return asContextElement(threadLocal, value);
    }

    @Nullable2
    public static final Object ensurePresent(@NotNull ThreadLocal<?> $this$ensurePresent, @NotNull Continuation<? super UnitValue> $completion) {
        // Throws IllegalStateException naming the thread local and the context when the key is
        // absent; otherwise returns UnitValue.INSTANCE.
        if ($completion.getContext().get(new ThreadLocalKey($this$ensurePresent)) == null)
            throw new IllegalStateException(
                    "ThreadLocal " + $this$ensurePresent +
                            " is missing from context " + $completion.getContext());
        return UnitValue.INSTANCE;
    }

    public static final Object ensurePresent$$forInline(ThreadLocal<?> $this$ensurePresent, Continuation<? super UnitValue> $completion) {
        InlineMarks.mark(3);
        throw null;
    }

    @Nullable2
    public static final Object isPresent(@NotNull ThreadLocal<?> $this$isPresent, @NotNull Continuation<? super Boolean> $completion) {
        // Boxed true when the context holds an element for this thread local's key, false
        // otherwise.
        return BoxingUtils.boxBoolean($completion.getContext().get(new ThreadLocalKey($this$isPresent)) != null);
    }

    public static final Object isPresent$$forInline(ThreadLocal<?> $this$isPresent, Continuation<? super Boolean> $completion) {
        InlineMarks.mark(3);
        throw null;
    }
}
