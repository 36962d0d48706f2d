/*
 * Joins ValueSource and ValueProvider for the same value type V into one interface and adds no
 * members.
 */
package unnamed;

public interface CombinedValueSource<V> extends ValueSource<V>, ValueProvider<V> {
}
