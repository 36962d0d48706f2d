/*
 * Combines CombinedValueSource2 and ValueAccessor over the same V without adding members.
 */
package unnamed;

public interface ValueHolder4<V> extends CombinedValueSource2<V>, ValueAccessor<V> {
}
