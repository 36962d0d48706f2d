/*
 * Builds a CharProgression from two bounds and a step; the marker constructor only delegates to
 * the plain one.
 */
package unnamed;

public final class CharRanges {
    @NotNull
    public final CharProgression fromRange(char from, char to, int increment) {
        return new CharProgression(from, to, increment);
    }

    public CharRanges() {
    }

    public CharRanges(DefaultConstructorMarker marker) {
        this();
    }
}
