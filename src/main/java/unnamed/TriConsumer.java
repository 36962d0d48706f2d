/*
 * Combines ValueProducer of V with a three-argument function from D, E and V to UnitValue.
 */
package unnamed;

public interface TriConsumer<D,E,V> extends ValueProducer<V>, TriFunction<D,E,V,UnitValue> {
}
