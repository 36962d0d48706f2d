/*
 * Wraps a Source in an InflaterSource that decompresses through the given Inflater.
 */
package unnamed;

import java.util.zip.Inflater;

public final class InflaterKt {
    @NotNull
    public static final InflaterSource inflate(@NotNull Source $this$inflate, @NotNull Inflater inflater) {
        Intrinsics.checkNotNullParameter($this$inflate, "$this$inflate");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return new InflaterSource($this$inflate, inflater);
    }

    /**
     * Bit 1 of i asks for a fresh Inflater; this variant repeats inflate's checks and construction
     * rather than calling it.
     */
    public static InflaterSource inflate$default(Source source, Inflater inflater, int i, Object obj) {
        if ((i & 1) != 0) {
            inflater = new Inflater();
        }
        Intrinsics.checkNotNullParameter(source, "$this$inflate");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return new InflaterSource(source, inflater);
    }
}
