/*
 * Converts between int codes and chars: fromCode accepts only 0..65535 and throws for any other
 * code, toCode widens a char to its code, and consume does nothing.
 */
package unnamed;

public final class CharsKt {
    @WasExperimental(
            markerClass = {ExperimentalStdlibApi.class}
    )
    @MethodMarker2
    @SinceVersion(
            version = "1.5"
    )
    public static final char fromCode(int code) {
        // 65 becomes 'A', while -1 and 65536 go to the exception.
        if (0 <= code && 65535 >= code) {
            return (char) code;
        } else {
            throw new IllegalArgumentException("Invalid Char code: " + code);
        }
    }

    public static final int toCode(char $this$code) {
        return $this$code;
    }

    @IntrinsicMarker
    @MethodMarker2
    @WasExperimental(
            markerClass = {ExperimentalStdlibApi.class}
    )
    @SinceVersion(
            version = "1.5"
    )
    public static void consume(char $this$consume) {
    }
}
