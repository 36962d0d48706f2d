/*
 * Factory for TypeProjection values. The in, out and invariant projections wrap the given
 * ItemGroup with the matching Variance, and starProjection returns the shared STAR constant.
 */
package unnamed;

public final class TypeProjections {
    @InternalApi
    public static void init() {
    }

    public TypeProjections() {
    }

    /**
     * Ignores the marker and only forwards to the no-argument constructor.
     */
    public TypeProjections(DefaultConstructorMarker marker) {
        this();
    }

    @FunctionTargetMarker
    @NotNull
    public final TypeProjection inProjection(@NotNull ItemGroup type) {
        Intrinsics.checkNotNullParameter(type, "type");
        return new TypeProjection(Variance.IN, type);
    }

    @FunctionTargetMarker
    @NotNull
    public final TypeProjection outProjection(@NotNull ItemGroup type) {
        Intrinsics.checkNotNullParameter(type, "type");
        return new TypeProjection(Variance.OUT, type);
    }

    @NotNull
    public final TypeProjection starProjection() {
        return TypeProjection.STAR;
    }

    @FunctionTargetMarker
    @NotNull
    public final TypeProjection invariantProjection(@NotNull ItemGroup type) {
        Intrinsics.checkNotNullParameter(type, "type");
        return new TypeProjection(Variance.INVARIANT, type);
    }
}
