/*
 * Extension-style helpers that turn a java.util.Optional into a nullable value, a default, or a
 * collection, list, set or sequence. Each one checks its receiver and its other non-null
 * parameters with Intrinsics and then returns the contained value or a fallback. An empty Optional
 * yields null, the default, an unchanged destination or an empty container.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public final class OptionalsKt {
    @WasExperimental(
            markerClass = {ExperimentalOptional.class}
    )
    @SinceKotlin(
            version = "1.8"
    )
    @Nullable
    public static final <T> T getOrNullValue(@NotNull Optional<T> $this$orNullValue) {
        Intrinsics.checkNotNullParameter($this$orNullValue, "<this>");
        return $this$orNullValue.orElse(null);
    }

    @SinceKotlin(
            version = "1.8"
    )
    @WasExperimental(
            markerClass = {ExperimentalOptional.class}
    )
    @NotNull
    public static final <T, C extends Collection<? super T>> C toCollection(@NotNull Optional<T> $this$toCollection, @NotNull C destination) {
        Intrinsics.checkNotNullParameter($this$toCollection, "<this>");
        Intrinsics.checkNotNullParameter(destination, "destination");
        // Adds at most one element: an empty Optional returns destination unchanged, and a present
        // 5 appends 5 to it.
        if ($this$toCollection.isPresent()) {
            T value = $this$toCollection.get();
            // Asserts on the value returned by get() before it is added.
            Intrinsics.checkNotNullExpressionValue(value, "get()");
            destination.add(value);
        }

        return destination;
    }

    @SinceKotlin(
            version = "1.8"
    )
    @WasExperimental(
            markerClass = {ExperimentalOptional.class}
    )
    @NotNull
    public static final <T> List<T> toListOrEmpty(@NotNull Optional<? extends T> $this$toListOrEmpty) {
        Intrinsics.checkNotNullParameter($this$toListOrEmpty, "<this>");
        // A present value gives a one-element list, and an empty Optional gives an empty list.
        return $this$toListOrEmpty.isPresent() ? SingletonLists.listOf($this$toListOrEmpty.get()) : EmptyLists.emptyList();
    }

    @SinceKotlin(
            version = "1.8"
    )
    @WasExperimental(
            markerClass = {ExperimentalOptional.class}
    )
    @NotNull
    public static final <T> Set<T> toSetOrEmpty(@NotNull Optional<? extends T> $this$toSetOrEmpty) {
        Intrinsics.checkNotNullParameter($this$toSetOrEmpty, "<this>");
        // Same rule as toListOrEmpty, with a one-element or empty set.
        return $this$toSetOrEmpty.isPresent() ? SingletonSets.setOf($this$toSetOrEmpty.get()) : EmptySets.emptySet();
    }

    @SinceKotlin(
            version = "1.8"
    )
    @WasExperimental(
            markerClass = {ExperimentalOptional.class}
    )
    @NotNull
    public static final <T> TypedIterable<T> asSequence(@NotNull Optional<? extends T> $this$asSequence) {
        Intrinsics.checkNotNullParameter($this$asSequence, "<this>");
        // Same rule again, producing a one-element or empty sequence.
        return $this$asSequence.isPresent() ? SequenceFactory.sequenceOf($this$asSequence.get()) : SequenceFactory.emptySequence();
    }

    @SinceKotlin(
            version = "1.8"
    )
    @WasExperimental(
            markerClass = {ExperimentalOptional.class}
    )
    public static final <T> T getOrDefaultValue(@NotNull Optional<? extends T> $this$orDefaultValue, T defaultValue) {
        Intrinsics.checkNotNullParameter($this$orDefaultValue, "<this>");
        // The caller evaluates defaultValue before the call even when a value is present;
        // getOrElseLazy avoids that.
        return $this$orDefaultValue.isPresent() ? $this$orDefaultValue.get() : defaultValue;
    }

    @SinceKotlin(
            version = "1.8"
    )
    @WasExperimental(
            markerClass = {ExperimentalOptional.class}
    )
    public static final <T> T getOrElseLazy(@NotNull Optional<? extends T> $this$orElse_u28Optional_29, @NotNull Function0<? extends T> defaultValue) {
        Intrinsics.checkNotNullParameter($this$orElse_u28Optional_29, "<this>");
        Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
        // The supplier runs only when the Optional is empty, and its result is returned as it is,
        // even when that is null.
        return $this$orElse_u28Optional_29.isPresent() ? $this$orElse_u28Optional_29.get() : defaultValue.invoke();
    }
}
