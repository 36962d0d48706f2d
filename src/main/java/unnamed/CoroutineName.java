/*
 * Holds a coroutine name as a context element registered under the shared Key. Provides data-class
 * style accessors, copying, a text form and name-based equality.
 */
package unnamed;

public final class CoroutineName extends AbstractCoroutineContextElement {
    @NotNull
    public static final CoroutineNameKey Key = new CoroutineNameKey(null);
    @NotNull
    public final String name;

    public CoroutineName(@NotNull String name) {
        super(Key);
        this.name = name;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    @NotNull
    public final String component1() {
        return this.name;
    }

    @NotNull
    public final CoroutineName copy(@NotNull String name) {
        return new CoroutineName(name);
    }

    /**
     * Bit 1 of mask means the caller left name out: copy$default(c, "x", 1, null) still yields a
     * copy with c's name.
     */
    public static CoroutineName copy$default(CoroutineName original, String name, int mask, Object unused) {
        if ((mask & 1) != 0) {
            name = original.name;
        }

        return original.copy(name);
    }

    @Override
    @NotNull
    public String toString() {
        return "CoroutineName(" + this.name + ')';
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public boolean equals(@Nullable2 Object other) {
        // The same reference is equal at once; otherwise only another CoroutineName with an equal
        // name matches, in line with hashCode using the name.
        if (this != other) {
            if (!(other instanceof CoroutineName)) {
                return false;
            }

            CoroutineName that = (CoroutineName) other;
            if (!Intrinsics.g(this.name, that.name)) {
                return false;
            }
        }

        return true;
    }
}
