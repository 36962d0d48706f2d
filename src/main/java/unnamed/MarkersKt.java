/*
 * Holds only an empty static method annotated with SinceVersion "1.4".
 */
package unnamed;

public final class MarkersKt {
    @SinceVersion(
        version = "1.4"
    )
    public static void marker() {}
}
