/*
 * Defines a key for a subtype of another key's element type. The key matches both itself and the
 * root of the key it was built from, and it narrows elements through a supplied cast function.
 */
package unnamed;

@ExperimentalStdlibApi
@SinceKotlin(version = "1.3")
public abstract class AbstractContextKey<B extends Element2, E extends B> implements DeferredTask<E> {

    @NotNull
    public final Transformer2<Element2, E> safeCast;
    @NotNull
    public final DeferredTask<?> topmostKey;

    public AbstractContextKey(@NotNull DeferredTask<B> baseKey, @NotNull Transformer2<? super Element2, ? extends E> safeCast) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        Intrinsics.checkNotNullParameter(safeCast, "safeCast");
        this.safeCast = (Transformer2<Element2, E>) (Transformer2) safeCast;
        // Follows the chain of keys to its root. If baseKey is itself one of these keys, its root
        // is reused, so keys nested at any depth share one topmostKey.
        this.topmostKey = baseKey instanceof AbstractContextKey ? ((AbstractContextKey<?, ?>) baseKey).topmostKey : baseKey;
    }

    public final boolean isSubKey(@NotNull DeferredTask<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // True only for this key or for the root key. An intermediate base key in the chain does
        // not match.
        return key == this || this.topmostKey == key;
    }

    @Nullable
    public final E tryCast(@NotNull Element2 element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // Returns whatever the cast function gives, which may be null when the element is not an
        // E.
        return this.safeCast.invoke(element);
    }
}
