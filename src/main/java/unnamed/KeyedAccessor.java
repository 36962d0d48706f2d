/*
 * Property-like access keyed by two receivers: values are read through invoke and written through
 * assign or getKeyed.
 */
package unnamed;

public interface KeyedAccessor<D, E, V> extends Function2<D, E, V>, ValueReceiver<V> {
    void assign(D receiver1, E receiver2, V value);
    @NotNull
    TriConsumer<D, E, V> getKeyed();
}
