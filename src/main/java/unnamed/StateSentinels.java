/*
 * Defines three shared Symbol constants named NULL, UNINITIALIZED and DONE, each created once.
 */
package unnamed;

public final class StateSentinels {
    @NotNull
    @DefaultImplMarker
    public static final Symbol NULL = new Symbol("NULL");
    @NotNull
    @DefaultImplMarker
    public static final Symbol UNINITIALIZED = new Symbol("UNINITIALIZED");
    @NotNull
    @DefaultImplMarker
    public static final Symbol DONE = new Symbol("DONE");
}
