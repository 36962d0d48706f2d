/*
 * Static entry points that forward each call unchanged to NativeParseUtils or NativeParseUtilsExt
 * and return their result. The meaning of each parameter, including defaults and bounds, is set by
 * those targets, not here.
 */
package unnamed;

public final class ParseUtilsKt {
    public static final int defaultValue() {
        return NativeParseUtils.defaultValue();
    }

    /**
     * The three int arguments after str are passed through in the same order.
     */
    public static final int parseInt(@NotNull2 String str, int i, int i2, int i3) {
        return NativeParseUtilsExt.parseInt(str, i, i2, i3);
    }

    /**
     * The long counterpart of parseInt: the three long arguments are passed through in order.
     */
    public static final long parseLong(@NotNull2 String str, long j, long j2, long j3) {
        return NativeParseUtilsExt.parseLong(str, j, j2, j3);
    }

    /**
     * May return null, as the Nullable2 annotation states.
     */
    @Nullable2
    public static final String parseString(@NotNull2 String str) {
        return NativeParseUtils.parseString(str);
    }

    @NotNull2
    public static final String combineStrings(@NotNull2 String str, @NotNull2 String str2) {
        return NativeParseUtilsExt.combineStrings(str, str2);
    }

    /**
     * z is passed through with str unchanged.
     */
    public static final boolean parseBoolean(@NotNull2 String str, boolean z) {
        return NativeParseUtilsExt.parseBoolean(str, z);
    }

    /**
     * The trailing int and Object are passed through untouched, along with the rest of the
     * arguments.
     */
    public static int parseInt$default(String str, int i, int i2, int i3, int i4, Object obj) {
        return NativeParseUtilsExt.parseInt$default(str, i, i2, i3, i4, obj);
    }

    public static long parseLong$default(String str, long j, long j2, long j3, int i, Object obj) {
        return NativeParseUtilsExt.parseLong$default(str, j, j2, j3, i, obj);
    }
}
