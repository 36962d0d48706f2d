/*
 * Holds empty static methods whose only content is their annotations, so calling any of them has
 * no effect. Five of the @SinceKotlin methods are tied to version 1.1 and one to 1.3.
 */
package unnamed;

public final class VersionStubs {
    @ApiMarker
    public static void markLegacyApi() {
    }

    @SinceKotlin(version = "1.1")
    public static void markVersion11B() {
    }

    @SinceKotlin(version = "1.1")
    public static void markVersion11C() {
    }

    @SinceKotlin(version = "1.1")
    public static void markVersion11D() {
    }

    @SinceKotlin(version = "1.1")
    public static void markVersion11E() {
    }

    @SinceKotlin(version = "1.1")
    public static void markVersion11F() {
    }

    @SinceKotlin(version = "1.3")
    public static void markVersion13() {
    }
}
