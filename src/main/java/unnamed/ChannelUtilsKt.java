/*
 * Static helpers that forward recycle to a Scheduler and expose a TimedTask's scheduler field,
 * plus an empty touch hook.
 */
package unnamed;

public final class ChannelUtilsKt {
    public static final void recycle(@NotNull Scheduler $this$recycle) {
        $this$recycle.recycle();
    }

    @NotNull
    public static final Scheduler getBuffer(@NotNull TimedTask $this$buffer) {
        return $this$buffer.scheduler;
    }

    public static void touch(TimedTask $this$touch) {
    }
}
