/*
 * Combines read access with set, which writes a value for a given receiver.
 */
package unnamed;

public interface PropertyAccessor<T, V> extends ReadableProperty<T, V>, MutableProperty<V> {
    @NotNull
    PropertyHandle<T, V> getProperty();

    void set(T thisRef, V value);
}
