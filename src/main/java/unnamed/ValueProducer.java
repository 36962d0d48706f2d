/*
 * Combines ValueSourceA of V with ValueSourceB of UnitValue and adds no members of its own.
 */
package unnamed;

public interface ValueProducer<V> extends ValueSourceA<V>, ValueSourceB<UnitValue> {
}
