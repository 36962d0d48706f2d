/*
 * Holds one shared successful Result wrapping a sentinel marker, which is built once when the
 * class loads, and a helper that runs a Builder.
 */
package unnamed;

public final class BuilderUtilsKt {

    @NotNull
    public static final Object value;

    static {
        ResultCompanion companion = Result.Companion;
        value = Result.success(SentinelValues.marker());
    }

    public static final Object getValue() {
        return value;
    }

    public static void doNothing() {
    }

    @ExperimentalMarker(markerClass = ExperimentalApi.class)
    @SinceVersion(version = "1.7")
    public static final <T, R> R runBuilder(@NotNull Builder<T, R> $this$runBuilder, T arg) {
        Intrinsics.checkNotNullParameter($this$runBuilder, "<this>");
        // The builder's create() result and the argument go to a fresh BuilderRunner, and that
        // runner's run() result is returned.
        return new BuilderRunner<>($this$runBuilder.create(), arg).run();
    }

}
