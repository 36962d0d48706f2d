/*
 * Wraps a ByteSink in a GzipSink and rejects a null sink with an exception.
 */
package unnamed;

public final class GzipKt {
    @NotNull
    public static final GzipSink gzip(@NotNull ByteSink $this$gzip) {
        Intrinsics.checkNotNullParameter($this$gzip, "$this$gzip");
        return new GzipSink($this$gzip);
    }
}
